/*
 * Carries only a site UUID from client to server. The receiving handler looks up the site and
 * checks edit access before opening its menu, so the payload by itself grants nothing.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** C2S payload asking the server to open a construction site's menu for the player. */
public record OpenConstructionMenuRequestPayload(UUID siteId) implements CustomPacketPayload {

    public static final Type<OpenConstructionMenuRequestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "open_construction_menu_request"));

    /**
     * The UUIDUtil codec writes the id as two longs.
     */
    public static final StreamCodec<ByteBuf, OpenConstructionMenuRequestPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, OpenConstructionMenuRequestPayload::siteId,
            OpenConstructionMenuRequestPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
