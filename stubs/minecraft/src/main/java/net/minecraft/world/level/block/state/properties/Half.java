// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.Half, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

/** Upper or lower half of stairs and trapdoors. */
public enum Half {
    TOP, BOTTOM
}
