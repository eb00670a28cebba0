// Plain stand-in for the game's net.minecraft.client.gui.components.EditBox, written from this mod's calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. While focused, typed characters are appended (up to the max length) and
 * Backspace removes the last one; every change is passed to the responder.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() {
        return value;
    }

    /** Cut to the max length; the responder hears the new value. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Grey text shown while the field is empty. */
    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !active || !event.isAllowedChatCharacter()) return false;
        String typed = event.codepointAsString();
        if (value.length() + typed.length() <= maxLength) setValue(value + typed);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused() || !active || event.key() != KeyEvent.BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    /** A framed black box with the value, or the hint when empty. */
    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX() - 1, getY() - 1, getX() + width + 1, getY() + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        int textY = getY() + (height - 8) / 2;
        if (!value.isEmpty()) g.text(font, value, getX() + 4, textY, 0xFFE0E0E0, true);
        else if (hint != null) g.text(font, hint, getX() + 4, textY, 0xFF707070, false);
    }
}
