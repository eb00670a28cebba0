// Plain stand-in for the game's net.minecraft.client.DeltaTracker, written from this mod's calls.
package net.minecraft.client;

/** The frame timing handed to HUD elements; nothing of it is read in the stand-in. */
public interface DeltaTracker {
}
