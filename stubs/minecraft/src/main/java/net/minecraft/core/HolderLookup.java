// Plain stand-in for the game's net.minecraft.core.HolderLookup, written from this mod's calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries while reading or writing data; the stand-in's registries are global. */
    interface Provider {
    }
}
