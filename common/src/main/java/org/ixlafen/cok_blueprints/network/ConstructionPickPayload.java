/*
 * Network message carrying one block position, encoded with BlockPos.STREAM_CODEC. No site id is
 * sent; the handler searches the construction sites for this position itself and ignores the
 * request if no editable site covers it.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Asks the server to supply the item needed at a target position of a construction site. */
public record ConstructionPickPayload(BlockPos targetPos) implements CustomPacketPayload {

    public static final Type<ConstructionPickPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "construction_pick"));

    public static final StreamCodec<ByteBuf, ConstructionPickPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ConstructionPickPayload::targetPos,
            ConstructionPickPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
