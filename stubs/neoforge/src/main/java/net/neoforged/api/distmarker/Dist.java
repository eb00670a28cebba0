// Plain stand-in for NeoForge's net.neoforged.api.distmarker.Dist, written from this mod's calls.
package net.neoforged.api.distmarker;

/** The side a game runs as. */
public enum Dist {
    CLIENT
}
