// Plain stand-in for the game's net.minecraft.util.Unit, written from this mod's calls.
package net.minecraft.util;

/** The one value of a type that carries no information. */
public enum Unit {
    INSTANCE
}
