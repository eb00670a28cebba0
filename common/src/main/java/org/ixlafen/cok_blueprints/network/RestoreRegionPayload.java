/*
 * Client-to-server request to restore the box spanned by two corners, with a flag for restoring
 * only the surface. The corners may come in any order because the handler normalises them. The
 * codec writes pos1, pos2 and the flag in that order.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RestoreRegionPayload(BlockPos pos1, BlockPos pos2, boolean surfaceOnly) implements CustomPacketPayload {
    public static final Type<RestoreRegionPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "restore_region"));
    public static final StreamCodec<ByteBuf, RestoreRegionPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RestoreRegionPayload::pos1, BlockPos.STREAM_CODEC, RestoreRegionPayload::pos2,
            ByteBufCodecs.BOOL, RestoreRegionPayload::surfaceOnly, RestoreRegionPayload::new);
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
