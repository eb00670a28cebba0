// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.DoubleBlockHalf, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

/** The two cells of a door. */
public enum DoubleBlockHalf {
    UPPER, LOWER
}
