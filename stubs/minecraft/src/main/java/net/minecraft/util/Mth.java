// Plain stand-in for the game's net.minecraft.util.Mth, written from this mod's calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** Rounds towards negative infinity: -0.5 gives -1. */
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
