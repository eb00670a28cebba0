// Plain stand-in for the game's net.minecraft.client.input.InputWithModifiers, written from this mod's calls.
package net.minecraft.client.input;

/** A mouse or key input that presses a button. */
public interface InputWithModifiers {
}
