// Plain stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry, written from this mod's calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/** The HUD's elements in drawing order. */
public final class HudElementRegistry {
    private static final List<Identifier> IDS = new ArrayList<>();
    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    /** Drawn before every element added so far; an id is added once. */
    public static void addFirst(Identifier id, HudElement element) {
        if (IDS.contains(id)) throw new IllegalArgumentException("HUD element " + id + " is already added");
        IDS.add(0, id);
        ELEMENTS.add(0, element);
    }

    /** One HUD frame, as the game draws it. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : ELEMENTS) element.render(graphics, deltaTracker);
    }
}
