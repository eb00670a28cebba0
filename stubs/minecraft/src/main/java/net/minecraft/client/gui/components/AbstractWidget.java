// Plain stand-in for the game's net.minecraft.client.gui.components.AbstractWidget, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A rectangle on a screen with a message. An inactive widget is drawn but takes no clicks; an
 * invisible one is neither drawn nor clicked. Left clicks inside it call {@link #onClick}.
 */
public abstract class AbstractWidget {
    protected int width;
    protected int height;
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    private final int x;
    private final int y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isHoveredOrFocused() {
        return isHovered || focused;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** Draws the widget, then its tooltip beside the mouse while hovered. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        // The game also requires the mouse to be inside the current scissor area for hovering;
        // this stub checks only the widget's bounds.
        isHovered = isMouseOver(mouseX, mouseY);
        extractContents(g, mouseX, mouseY, partialTick);
        if (isHovered && tooltip != null) {
            // The game hands the tooltip to the screen to draw in a tooltip box; this stub only
            // records its message as text 12 units right of and above the mouse.
            g.text(Minecraft.getInstance().font, tooltip.message(), mouseX + 12, mouseY - 12, 0xFFFFFFFF, true);
        }
    }

    protected abstract void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick);

    /** The stand-in has no narrator, so nothing asks for this. */
    public void updateWidgetNarration(NarrationElementOutput output) {
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        // Unlike the game, no click sound plays here.
        onClick(event, doubleClick);
        return true;
    }

    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!active || event.button() != 0) return false;
        onDrag(event, dragX, dragY);
        return true;
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    protected void onClick(MouseButtonEvent event, boolean doubleClick) {
    }

    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
    }
}
