// Plain stand-in for the game's net.minecraft.util.datafix.DataFixTypes, written from this mod's calls.
package net.minecraft.util.datafix;

/** Which upgrade rules saved data follows; the stand-in never upgrades old data. */
public enum DataFixTypes {
    LEVEL
}
