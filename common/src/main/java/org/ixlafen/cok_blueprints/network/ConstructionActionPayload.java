/*
 * Network message naming a construction site by UUID, with an action code and a force flag,
 * encoded as UUID, VarInt and boolean in that order.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Owner management actions for a construction site. */
public record ConstructionActionPayload(UUID siteId, int action, boolean force)
        implements CustomPacketPayload {

    /**
     * These codes are sent as a VarInt, and ConstructionActionHandler switches on exactly these
     * values, so renumbering one changes what both sides take a code to mean.
     */
    public static final int MARK_COMPLETE = 0;
    public static final int FORCE_COMPLETE = 1;
    public static final int REMOVE_SITE = 2;
    public static final int RESTORE_FENCE = 3;

    public static final Type<ConstructionActionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("cok_blueprints", "construction_action"));

    /**
     * The force flag is read only in the handler's MARK_COMPLETE branch, where it is passed on to
     * markComplete.
     */
    public static final StreamCodec<ByteBuf, ConstructionActionPayload> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, ConstructionActionPayload::siteId,
            ByteBufCodecs.VAR_INT, ConstructionActionPayload::action,
            ByteBufCodecs.BOOL, ConstructionActionPayload::force,
            ConstructionActionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
