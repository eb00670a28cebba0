/*
 * Client-to-server request naming a schematic, the world origin to place it at, and a rotation
 * index. The codec writes the name, origin and index in that order.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sent by the client to place a schematic at an origin with a rotation.
 */
public record PlaceBlueprintPayload(String schematicName, BlockPos origin, int rotationIndex)
        implements CustomPacketPayload {

    public static final Type<PlaceBlueprintPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "place_blueprint"));

    /**
     * The composite's field order must match the record constructor. The rotation index travels as
     * a raw int, and this codec does not check its range; SchematicPlacement.rotation maps it to a
     * Rotation.
     */
    public static final StreamCodec<ByteBuf, PlaceBlueprintPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,  PlaceBlueprintPayload::schematicName,
            BlockPos.STREAM_CODEC,      PlaceBlueprintPayload::origin,
            ByteBufCodecs.INT,          PlaceBlueprintPayload::rotationIndex,
            PlaceBlueprintPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
