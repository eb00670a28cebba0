/*
 * Network message carrying a blueprint name and a success flag, written as a UTF-8 string followed
 * by a boolean. The codec reads fields in the order it writes them, so the pairs in composite must
 * match the record constructor's order.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record BlueprintSavedPayload(String name, boolean success) implements CustomPacketPayload {

    public static final Type<BlueprintSavedPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "blueprint_saved"));

    public static final StreamCodec<ByteBuf, BlueprintSavedPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BlueprintSavedPayload::name,
            ByteBufCodecs.BOOL, BlueprintSavedPayload::success,
            BlueprintSavedPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
