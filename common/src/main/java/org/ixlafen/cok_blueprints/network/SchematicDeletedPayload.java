/*
 * Reports a schematic name together with whether its deletion succeeded. The codec writes the
 * name, then a boolean.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Reports whether a schematic was deleted. */
public record SchematicDeletedPayload(String name, boolean success) implements CustomPacketPayload {

    public static final Type<SchematicDeletedPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "schematic_deleted"));

    public static final StreamCodec<ByteBuf, SchematicDeletedPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SchematicDeletedPayload::name,
                    ByteBufCodecs.BOOL,        SchematicDeletedPayload::success,
                    SchematicDeletedPayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
