/*
 * Carries what the client needs to show a construction site's menu: the site id, layer count,
 * completion percentage, two viewer flags, the owner's name and a list of material entries. Each
 * material entry has its own codec, which the outer codec applies as a list after the scalar
 * fields.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** S2C payload that tells a client to open the construction site menu. */
public record OpenConstructionMenuPayload(
        UUID siteId,
        int layerCount,
        int completionPercent,
        boolean viewerCreative,
        boolean canRemove,
        String ownerName,
        List<Mat> materials
) implements CustomPacketPayload {

    /**
     * One material line holds an item id string with total and remaining counts. Both counts are
     * encoded as VarInt, so small counts take fewer bytes.
     */
    public record Mat(String itemId, int total, int remaining) {
        public static final StreamCodec<ByteBuf, Mat> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Mat::itemId,
                ByteBufCodecs.VAR_INT, Mat::total,
                ByteBufCodecs.VAR_INT, Mat::remaining,
                Mat::new
        );
    }

    public static final Type<OpenConstructionMenuPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "open_construction_menu"));

    /**
     * Fields go on the wire in record order. The materials list comes last, written as a count
     * followed by each entry.
     */
    public static final StreamCodec<ByteBuf, OpenConstructionMenuPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, OpenConstructionMenuPayload::siteId,
            ByteBufCodecs.VAR_INT, OpenConstructionMenuPayload::layerCount,
            ByteBufCodecs.VAR_INT, OpenConstructionMenuPayload::completionPercent,
            ByteBufCodecs.BOOL, OpenConstructionMenuPayload::viewerCreative,
            ByteBufCodecs.BOOL, OpenConstructionMenuPayload::canRemove,
            ByteBufCodecs.STRING_UTF8, OpenConstructionMenuPayload::ownerName,
            Mat.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenConstructionMenuPayload::materials,
            OpenConstructionMenuPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
