// Plain stand-in for the game's net.minecraft.world.level.dimension.DimensionType, written from this mod's calls.
package net.minecraft.world.level.dimension;

/** The height range of a dimension: minY up to minY + height - 1. */
public record DimensionType(int minY, int height) {
    /** The overworld's range, -64 to 319. */
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384);
}
