// Plain stand-in for the game's net.minecraft.world.Clearable, written from this mod's calls.
package net.minecraft.world;

/** Something whose contents can be emptied, e.g. before its block is replaced. */
public interface Clearable {
    void clearContent();
}
