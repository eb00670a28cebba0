/*
 * Network message carrying only a construction site UUID. Its codec is typed on
 * RegistryFriendlyByteBuf, even though the UUID codec needs no registry access. It can therefore
 * be used only where such a buffer is supplied, unlike the payloads typed on plain ByteBuf.
 */
package org.ixlafen.cok_blueprints.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConstructionSiteRemovePayload(UUID siteId) implements CustomPacketPayload {

    public static final Type<ConstructionSiteRemovePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "construction_site_remove"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ConstructionSiteRemovePayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, ConstructionSiteRemovePayload::siteId,
            ConstructionSiteRemovePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
