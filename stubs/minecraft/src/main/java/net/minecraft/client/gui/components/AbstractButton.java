// Plain stand-in for the game's net.minecraft.client.gui.components.AbstractButton, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** A widget that is pressed by a left click. */
public abstract class AbstractButton extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button");

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(InputWithModifiers input);

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        onPress(event);
    }

    /** The button background sprite stretched over the bounds. */
    protected void extractDefaultSprite(GuiGraphicsExtractor g) {
        g.blit(SPRITE, getX(), getY(), getX() + width, getY() + height, 0f, 1f, 0f, 1f);
    }

    protected void defaultButtonNarrationText(NarrationElementOutput output) {
        output.add(getMessage());
    }
}
