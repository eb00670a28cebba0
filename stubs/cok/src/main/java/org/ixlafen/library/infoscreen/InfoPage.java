// Plain stand-in for the companion library's org.ixlafen.library.infoscreen.InfoPage, written from this mod's calls.
package org.ixlafen.library.infoscreen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** One mod's page in the shared info screen, drawn into the screen's content band. */
public interface InfoPage {
    /** Draws the page scrolled by scrollOffset; returns the scrollable content height. */
    int render(GuiGraphicsExtractor g, Font font, int contentX, int contentW, int top, int bottom,
               int mouseXRel, int mouseYRel, int scrollOffset);

    /** Whether the page took the click. */
    boolean mouseClicked(int contentX, int contentW, int top, int bottom, double mx, double my, int scrollOffset);
}
