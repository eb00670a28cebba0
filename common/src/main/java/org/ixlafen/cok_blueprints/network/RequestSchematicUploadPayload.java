package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Sent by the server to ask a client to upload a schematic it has but the server does not. */
public record RequestSchematicUploadPayload(String name) implements CustomPacketPayload {

    public static final Type<RequestSchematicUploadPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "request_schematic_upload"));

    public static final StreamCodec<ByteBuf, RequestSchematicUploadPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, RequestSchematicUploadPayload::name,
                    RequestSchematicUploadPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
