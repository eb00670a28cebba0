// Plain stand-in for the game's net.minecraft.network.chat.Style, written from this mod's calls.
package net.minecraft.network.chat;

/** Text style; only colours the text on screen, so {@link MutableComponent#withStyle} keeps none. */
public final class Style {
    public Style withColor(int rgb) {
        return this;
    }
}
