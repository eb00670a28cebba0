// Plain stand-in for the game's net.minecraft.client.gui.components.AbstractSliderButton, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A slider with a value from 0 to 1. Clicking or dragging puts the 8-unit handle under the mouse;
 * a changed value is applied, then the message updated.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    private static final Identifier TRACK = Identifier.withDefaultNamespace("widget/slider");
    private static final Identifier HANDLE = Identifier.withDefaultNamespace("widget/slider_handle");
    private static final int HANDLE_W = 8;

    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
        setValueFromMouse(event.x());
    }

    @Override
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
        setValueFromMouse(event.x());
    }

    /** The handle's centre follows the mouse: x + 4 is 0 and x + width - 4 is 1. */
    private void setValueFromMouse(double mouseX) {
        double old = value;
        value = Math.clamp((mouseX - (getX() + HANDLE_W / 2.0)) / (width - HANDLE_W), 0.0, 1.0);
        if (value != old) applyValue();
        updateMessage();
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.blit(TRACK, getX(), getY(), getX() + width, getY() + height, 0f, 1f, 0f, 1f);
        int handleX = getX() + (int) (value * (width - HANDLE_W));
        g.blit(HANDLE, handleX, getY(), handleX + HANDLE_W, getY() + height, 0f, 1f, 0f, 1f);
        g.centeredText(Minecraft.getInstance().font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
