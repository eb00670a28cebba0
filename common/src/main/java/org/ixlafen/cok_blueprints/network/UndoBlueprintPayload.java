package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

// ── Undo last placement (client → server) ────────────────────────────────────

/** Sent by the client to undo the most recent blueprint placement. */
public record UndoBlueprintPayload() implements CustomPacketPayload {
    public static final Type<UndoBlueprintPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "undo_blueprint"));
    public static final StreamCodec<ByteBuf, UndoBlueprintPayload> STREAM_CODEC = StreamCodec.unit(
            new UndoBlueprintPayload());
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
