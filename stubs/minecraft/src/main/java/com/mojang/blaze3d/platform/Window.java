// Plain stand-in for the game's com.mojang.blaze3d.platform.Window, written from this mod's calls.
package com.mojang.blaze3d.platform;

/** The game window: a pixel size and the GUI scale that GUI coordinates are measured in. */
public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getGuiScale() {
        return guiScale;
    }

    /** E.g. 1920 pixels at GUI scale 2 are 960 GUI units. */
    public int getGuiScaledWidth() {
        return (width + guiScale - 1) / guiScale;
    }

    public int getGuiScaledHeight() {
        return (height + guiScale - 1) / guiScale;
    }

    /** 2.5 pixels at 1080 lines, growing with taller windows. */
    public float getAppropriateLineWidth() {
        return Math.max(2.5f, height / 1080f * 2.5f);
    }
}
