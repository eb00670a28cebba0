// Plain stand-in for the companion library's org.ixlafen.library.wiki.WikiPageRenderer, written from this mod's calls.
package org.ixlafen.library.wiki;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.resources.Identifier;

/**
 * Renders a mod's wiki page, the Markdown resource assets/&lt;mod&gt;/wiki/&lt;page&gt;.md on the class
 * path, into a texture as wide as asked. The stand-in draws no pixels: the page's texture id and
 * size come from its text, each source line wrapped to the width in the client's font.
 */
public final class WikiPageRenderer {
    private WikiPageRenderer() {
    }

    /** Null when the mod has no such page. */
    public static RenderedPage page(String modId, String page, ModTheme theme, int width) {
        String text;
        try (InputStream in = WikiPageRenderer.class.getClassLoader()
                .getResourceAsStream("assets/" + modId + "/wiki/" + page + ".md")) {
            if (in == null) return null;
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Font font = Minecraft.getInstance().font;
        int lines = 0;
        for (String line : text.split("\n", -1)) {
            lines += Math.max(1, (font.width(line) + width - 1) / Math.max(1, width));
        }
        return new RenderedPage(Identifier.fromNamespaceAndPath(modId, "wiki/" + page), width, lines * font.lineHeight);
    }

    /** A rendered page: its texture and pixel size. */
    public record RenderedPage(Identifier texture, int width, int height) {
    }
}
