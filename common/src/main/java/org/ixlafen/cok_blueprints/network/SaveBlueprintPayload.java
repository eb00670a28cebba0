/*
 * Client-to-server request to save the region between two corners under a name, in a format chosen
 * by a string. A hand-written codec serialises name, pos1, pos2 and format, in that order.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Sent by the client to save a selected region as a schematic file.
 */
public record SaveBlueprintPayload(String name, BlockPos pos1, BlockPos pos2, String format)
        implements CustomPacketPayload {

    public static final Type<SaveBlueprintPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "save_blueprint"));

    /**
     * Decode must read fields in exactly the order encode writes them. The format string is not
     * checked here; the save handler treats only "litematic" specially and treats anything else as
     * .schem.
     */
    public static final StreamCodec<ByteBuf, SaveBlueprintPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SaveBlueprintPayload decode(ByteBuf buf) {
            return new SaveBlueprintPayload(
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    BlockPos.STREAM_CODEC.decode(buf),
                    BlockPos.STREAM_CODEC.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf));
        }

        @Override
        public void encode(ByteBuf buf, SaveBlueprintPayload v) {
            ByteBufCodecs.STRING_UTF8.encode(buf, v.name());
            BlockPos.STREAM_CODEC.encode(buf, v.pos1());
            BlockPos.STREAM_CODEC.encode(buf, v.pos2());
            ByteBufCodecs.STRING_UTF8.encode(buf, v.format());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
