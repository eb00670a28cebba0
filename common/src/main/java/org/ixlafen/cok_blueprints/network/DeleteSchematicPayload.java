package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server: a player requested deletion of a saved schematic.
 * <p>
 * Operator-only — the server checks {@code Commands.LEVEL_ADMINS} on receipt.
 * The name is forward-slash separated and has no extension.
 */
public record DeleteSchematicPayload(String name) implements CustomPacketPayload {

    public static final Type<DeleteSchematicPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "delete_schematic"));

    public static final StreamCodec<ByteBuf, DeleteSchematicPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, DeleteSchematicPayload::name,
            DeleteSchematicPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
