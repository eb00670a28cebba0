// Plain stand-in for the game's net.minecraft.client.gui.Gui, written from this mod's calls.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

/** The in-game HUD; it holds the open screen, which Minecraft.setScreen switches. */
public class Gui {
    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
