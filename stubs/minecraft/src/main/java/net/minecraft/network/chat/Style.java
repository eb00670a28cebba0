// Plain stand-in for the game's net.minecraft.network.chat.Style, written from this mod's calls.
package net.minecraft.network.chat;

/** Text style; only the colour is kept (null = the default colour). */
public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb);
    }
}
