// Plain stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement, written from this mod's calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Something drawn on the HUD every frame. */
@FunctionalInterface
public interface HudElement {
    void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
