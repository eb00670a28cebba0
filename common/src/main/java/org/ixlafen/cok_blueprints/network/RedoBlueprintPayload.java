/*
 * Field-less client-to-server signal asking for a redo. The unit codec writes no bytes and decodes
 * to the one fixed instance.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record RedoBlueprintPayload() implements CustomPacketPayload {
    public static final Type<RedoBlueprintPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "redo_blueprint"));
    public static final StreamCodec<ByteBuf, RedoBlueprintPayload> STREAM_CODEC = StreamCodec.unit(new RedoBlueprintPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
