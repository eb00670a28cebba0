/*
 * Describes one fill-tool request sent from client to server: two corner positions, a block id
 * string, a shape index, a fill mode, serialized block-state properties and a rotation index. A
 * hand-written codec writes these fields in a fixed order. The nested Shape enum and the mode
 * constants give meaning to the two integer fields.
 */
package org.ixlafen.cok_blueprints.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server payload: a player used the fill tool to place blocks.
 */
public record FillRegionPayload(
        BlockPos pos1,
        BlockPos pos2,
        String blockName,
        int shapeOrdinal,
        int mode,
        String blockStateProps,
        /** Odd values swap the X and Z axes. */
        int rotationIndex
) implements CustomPacketPayload {

    public static final Type<FillRegionPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("cok_blueprints", "fill_region"));

    /**
     * Decode reads the fields in exactly the order encode writes them, so changing one side
     * without the other shifts every later field. The ints use fixed four-byte encoding, not
     * VarInt.
     */
    public static final StreamCodec<ByteBuf, FillRegionPayload> STREAM_CODEC =
            new StreamCodec<ByteBuf, FillRegionPayload>() {
                @Override
                public FillRegionPayload decode(ByteBuf buf) {
                    return new FillRegionPayload(
                            BlockPos.STREAM_CODEC.decode(buf),
                            BlockPos.STREAM_CODEC.decode(buf),
                            ByteBufCodecs.STRING_UTF8.decode(buf),
                            ByteBufCodecs.INT.decode(buf),
                            ByteBufCodecs.INT.decode(buf),
                            ByteBufCodecs.STRING_UTF8.decode(buf),
                            ByteBufCodecs.INT.decode(buf)
                    );
                }

                @Override
                public void encode(ByteBuf buf, FillRegionPayload p) {
                    BlockPos.STREAM_CODEC.encode(buf, p.pos1());
                    BlockPos.STREAM_CODEC.encode(buf, p.pos2());
                    ByteBufCodecs.STRING_UTF8.encode(buf, p.blockName());
                    ByteBufCodecs.INT.encode(buf, p.shapeOrdinal());
                    ByteBufCodecs.INT.encode(buf, p.mode());
                    ByteBufCodecs.STRING_UTF8.encode(buf, p.blockStateProps());
                    ByteBufCodecs.INT.encode(buf, p.rotationIndex());
                }
            };

    public enum Shape {
        BOX("Box"),
        SPHERE("Sphere"),
        CYLINDER("Cylinder"),
        DISC("Disc"),
        PYRAMID("Pyramid");

        public final String label;
        /**
         * Caches values() once, because each call to values() builds a new array.
         */
        public static final Shape[] VALUES = values();

        Shape(String label) {
            this.label = label;
        }

        /**
         * Out-of-range ordinals such as -1 or 5 fall back to BOX instead of failing, so a bad
         * shape index still gives a box fill.
         */
        public static Shape fromOrdinal(int ordinal) {
            return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : BOX;
        }
    }

    /** Fill mode constants. */
    public static final int FILLED = 0;
    public static final int HOLLOW = 1;
    public static final int WALLS = 2;
    public static final int KEEP = 3;
    /**
     * These values are matched against the mode field. Nothing here bounds mode, and the handler
     * passes any int through to the job unchanged.
     */
    public static final int DESTROY = 4;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
