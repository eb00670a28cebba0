/*
 * Carries a server-to-client list of NBT compound tags describing construction sites, registered
 * under the cok_blueprints:construction_sync id so the receiving side can route it to its handler.
 */
package org.ixlafen.cok_blueprints.network;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server->client: full snapshot of active construction sites.
 */
public record ConstructionSyncPayload(List<CompoundTag> sites) implements CustomPacketPayload {

    public static final Type<ConstructionSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "construction_sync"));

    /**
     * The list codec writes a count followed by each compound tag, and decoding rebuilds the
     * record from that list; only the tag list is used, even though the buffer type is
     * RegistryFriendlyByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConstructionSyncPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.COMPOUND_TAG.apply(ByteBufCodecs.list()),
                    ConstructionSyncPayload::sites,
                    ConstructionSyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
