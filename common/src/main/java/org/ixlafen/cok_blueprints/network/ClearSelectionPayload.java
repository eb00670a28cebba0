/*
 * Field-less network message whose arrival alone is the signal. StreamCodec.unit writes no bytes
 * and always decodes to the single instance built here.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClearSelectionPayload() implements CustomPacketPayload {

    public static final Type<ClearSelectionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "clear_selection"));

    public static final StreamCodec<ByteBuf, ClearSelectionPayload> STREAM_CODEC =
            StreamCodec.unit(new ClearSelectionPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
