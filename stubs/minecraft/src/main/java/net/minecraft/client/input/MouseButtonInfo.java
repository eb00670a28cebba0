// Plain stand-in for the game's net.minecraft.client.input.MouseButtonInfo, written from this mod's calls.
package net.minecraft.client.input;

/** Which mouse button (0 left, 1 right, 2 middle). */
public record MouseButtonInfo(int button) {}
