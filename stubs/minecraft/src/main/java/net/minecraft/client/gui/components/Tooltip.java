// Plain stand-in for the game's net.minecraft.client.gui.components.Tooltip, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text a widget shows next to the mouse while hovered. */
public record Tooltip(Component message) {
    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
