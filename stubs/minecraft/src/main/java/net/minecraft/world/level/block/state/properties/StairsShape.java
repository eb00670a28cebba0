// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.StairsShape, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

/** The shape of a stairs block; a corner is left- or right-handed. */
public enum StairsShape {
    STRAIGHT, INNER_LEFT, INNER_RIGHT, OUTER_LEFT, OUTER_RIGHT
}
