// Plain stand-in for the companion library's shared info screen, written from this mod's calls.
package org.ixlafen.library.infoscreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The shared info screen: a tab per registered mod along the top and the chosen mod's page below. */
public class InfoScreen extends Screen {
    private static final int TAB_H = 20;
    private static final int MARGIN = 8;
    private int selected;

    public InfoScreen() {
        super(Component.literal("Info"));
    }

    @Override
    protected void init() {
        List<InfoModEntry> entries = InfoScreenRegistry.entries();
        int w = width / Math.max(1, entries.size());
        for (int i = 0; i < entries.size(); i++) {
            int index = i;
            addRenderableWidget(Button.builder(entries.get(i).displayName(), b -> selected = index)
                    .pos(i * w, 0).size(w, TAB_H).build());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        List<InfoModEntry> entries = InfoScreenRegistry.entries();
        if (selected >= entries.size()) return;
        int top = TAB_H + MARGIN;
        entries.get(selected).page().render(g, font, MARGIN, width - 2 * MARGIN, top, height - MARGIN,
                mouseX - MARGIN, mouseY - top, 0);
    }
}
