// Plain stand-in for the game's net.minecraft.client.gui.Font, written from this mod's calls.
package net.minecraft.client.gui;

/** A fixed-width font: every character is 6 units wide, a line 9 high; formatting codes take no width. */
public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        String plain = text.replaceAll("\u00a7.", "");
        return plain.codePointCount(0, plain.length()) * CHAR_WIDTH;
    }
}
