// Plain stand-in for the game's net.minecraft.core.UUIDUtil, written from this mod's calls.
package net.minecraft.core;

import java.util.UUID;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {
    /** Two longs, most significant first. */
    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buf, id) -> buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()),
            buf -> new UUID(buf.readLong(), buf.readLong()));

    private UUIDUtil() {
    }
}
