package org.ixlafen.cok_blueprints.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.ixlafen.library.infoscreen.InfoPage;
import org.ixlafen.library.wiki.ModTheme;
import org.ixlafen.library.wiki.WikiPageRenderer;

/** Renders this mod's wiki page. */
public final class CoKBlueprintsInfoPage implements InfoPage {

    public static final CoKBlueprintsInfoPage INSTANCE = new CoKBlueprintsInfoPage();

    private static final String MOD_ID = "cok_blueprints";

    /** Blueprints palette. */
    private static final ModTheme THEME = new ModTheme(0x8B5A2B, 0x3B6FE0, 0xEDEDED, 0xE0C9A0);

    private CoKBlueprintsInfoPage() {}

    @Override
    public int render(GuiGraphicsExtractor g, Font font, int contentX, int contentW, int top, int bottom, int mouseXRel, int mouseYRel, int scrollOffset) {
        // The page is pre-rendered to a texture by the wiki renderer; here it is only blitted.
        int startY = top - scrollOffset;
        WikiPageRenderer.RenderedPage page = WikiPageRenderer.page(MOD_ID, "home", THEME, contentW);
        int imageHeight = imageHeightFor(page, contentW);

        // Clips the scrolled image to the visible content band between top and bottom.
        g.enableScissor(contentX, top, contentX + contentW, bottom);
        if (page != null) {
            g.blit(page.texture(), contentX, startY, contentX + contentW, startY + imageHeight,
                    0.0F, 1.0F, 0.0F, 1.0F);
        }
        g.disableScissor();

        // The returned value is the scrollable content height, and it is 0 while no page is
        // available.
        return imageHeight;
    }

    /** Height of the page image scaled to the content width; 0 when no page is available. */
    private static int imageHeightFor(WikiPageRenderer.RenderedPage page, int contentW) {
        // Keeps the image's aspect ratio. A 400x1000 page at contentW 200 gives round(200 * 2.5) =
        // 500.
        return page == null ? 0 : Math.round(contentW * ((float) page.height() / (float) page.width()));
    }

    @Override
    public boolean mouseClicked(int contentX, int contentW, int top, int bottom, double mx, double my, int scrollOffset) {
        return false; // image page: nothing clickable
    }
}
