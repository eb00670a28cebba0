/*
 * Network message wrapping one site's data as an NBT CompoundTag, sent whole through
 * ByteBufCodecs.COMPOUND_TAG on a RegistryFriendlyByteBuf. The tag's keys and layout are set by
 * the code that fills it, not by this record, so sender and receiver must agree on them.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Sends one construction site's data to the client. */
public record ConstructionSiteUpdatePayload(CompoundTag site) implements CustomPacketPayload {

    public static final Type<ConstructionSiteUpdatePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "construction_site_update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ConstructionSiteUpdatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.COMPOUND_TAG, ConstructionSiteUpdatePayload::site,
            ConstructionSiteUpdatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
