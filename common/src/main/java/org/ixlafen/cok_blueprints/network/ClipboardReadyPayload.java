/*
 * Network message with two flags, success and cut, plus an origin BlockPos, written in that order
 * on the wire. Reordering or retyping the entries in STREAM_CODEC changes the byte layout, so
 * sender and receiver must use the same codec.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClipboardReadyPayload(boolean success, boolean cut, BlockPos origin) implements CustomPacketPayload {

    public static final Type<ClipboardReadyPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "clipboard_ready"));

    public static final StreamCodec<ByteBuf, ClipboardReadyPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ClipboardReadyPayload::success,
            ByteBufCodecs.BOOL, ClipboardReadyPayload::cut,
            BlockPos.STREAM_CODEC, ClipboardReadyPayload::origin,
            ClipboardReadyPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
