/*
 * Carries a schematic's name, a flag for the litematic format, and the file's raw bytes. A
 * hand-written codec writes the name, the flag, a length prefix and then the bytes, and decode
 * reads them back in the same order.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Carries a schematic's raw file bytes, written as a length-prefixed byte array.
 */
public record SchematicSyncPayload(
        String name,
    boolean isLitematic,
        byte[] rawBytes
) implements CustomPacketPayload {

    public static final Type<SchematicSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "schematic_sync"));

    public static final StreamCodec<ByteBuf, SchematicSyncPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SchematicSyncPayload decode(ByteBuf buf) {
                    String name       = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean isLitematic = ByteBufCodecs.BOOL.decode(buf);
                    // The length is the 4-byte int written by encode, and readBytes then fills
                    // exactly that many bytes. The prefix must be read before the array can be
                    // allocated.
                    int len           = buf.readInt();
                    byte[] bytes      = new byte[len];
                    buf.readBytes(bytes);
            return new SchematicSyncPayload(name, isLitematic, bytes);
                }

                @Override
                public void encode(ByteBuf buf, SchematicSyncPayload v) {
                    ByteBufCodecs.STRING_UTF8.encode(buf, v.name());
            ByteBufCodecs.BOOL.encode(buf, v.isLitematic());
                    // For example, a 1,024-byte file goes out as the name, one flag byte, a 4-byte
                    // prefix holding 1024, and then the 1,024 bytes.
                    buf.writeInt(v.rawBytes().length);
                    buf.writeBytes(v.rawBytes());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
