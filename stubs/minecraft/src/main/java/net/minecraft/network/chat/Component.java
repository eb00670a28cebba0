// Plain stand-in for the game's net.minecraft.network.chat.Component, written from this mod's calls.
package net.minecraft.network.chat;

/** A piece of chat or screen text: a literal, or a translation key resolved through the lang files. */
public interface Component {

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The plain text, translated. */
    String getString();
}
