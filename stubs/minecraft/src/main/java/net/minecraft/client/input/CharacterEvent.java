// Plain stand-in for the game's net.minecraft.client.input.CharacterEvent, written from this mod's calls.
package net.minecraft.client.input;

/** One typed character, as a Unicode code point. */
public record CharacterEvent(int codepoint) {

    /** Printable characters, except DEL and the section sign that starts formatting codes. */
    public boolean isAllowedChatCharacter() {
        return codepoint >= ' ' && codepoint != 127 && codepoint != '\u00a7';
    }

    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
