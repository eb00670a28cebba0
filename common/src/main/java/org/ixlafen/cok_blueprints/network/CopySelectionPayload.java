package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: a player confirmed a copy region.
 * The server captures the block region between {@code pos1} and {@code pos2}
 * as a schematic; when {@code cut} is set, it also clears that region afterwards.
 */
public record CopySelectionPayload(BlockPos pos1, BlockPos pos2, boolean cut)
        implements CustomPacketPayload {

    public static final Type<CopySelectionPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "copy_selection"));

    public static final StreamCodec<ByteBuf, CopySelectionPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CopySelectionPayload::pos1,
            BlockPos.STREAM_CODEC, CopySelectionPayload::pos2,
            ByteBufCodecs.BOOL, CopySelectionPayload::cut,
            CopySelectionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
