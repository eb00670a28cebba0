// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.BedPart, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

/** The two cells of a bed. */
public enum BedPart {
    HEAD, FOOT
}
