// Plain stand-in for the game's net.minecraft.client.input.KeyEvent, written from this mod's calls.
package net.minecraft.client.input;

/**
 * A key press. Key codes are the ones the screens compare (the keyboard's usage codes: 40 Enter,
 * 42 Backspace, 88 keypad Enter).
 */
public record KeyEvent(int key) implements InputWithModifiers {
    public static final int ENTER = 40;
    public static final int ESCAPE = 41;
    public static final int BACKSPACE = 42;
    public static final int KEYPAD_ENTER = 88;

    public boolean isEscape() {
        return key == ESCAPE;
    }
}
