// Plain stand-in for the game's net.minecraft.client.input.MouseButtonEvent, written from this mod's calls.
package net.minecraft.client.input;

/** A mouse button pressed, released or dragged at a GUI position. */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {

    public int button() {
        return buttonInfo.button();
    }
}
