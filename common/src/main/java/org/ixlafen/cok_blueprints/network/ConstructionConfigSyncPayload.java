/*
 * Network message holding a single boolean, written as one byte by ByteBufCodecs.BOOL. A composite
 * with one field simply maps that boolean to and from the record's only component. The TYPE
 * identifier is the key that ties this record to its codec when the payload is registered.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Tells a client whether the server's construction mode is enabled. */
public record ConstructionConfigSyncPayload(boolean constructionMode) implements CustomPacketPayload {

    public static final Type<ConstructionConfigSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "construction_config_sync"));

    public static final StreamCodec<ByteBuf, ConstructionConfigSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ConstructionConfigSyncPayload::constructionMode,
            ConstructionConfigSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
