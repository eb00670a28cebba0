// Plain stand-in for the game's net.minecraft.nbt.NbtAccounter, written from this mod's calls.
package net.minecraft.nbt;

/** Size budget for reading NBT; only the unlimited one is asked for, so nothing is counted. */
public final class NbtAccounter {
    private static final NbtAccounter UNLIMITED = new NbtAccounter();

    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return UNLIMITED;
    }
}
