// Plain stand-in for the game's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen, written from this mod's calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/**
 * The screen of a client menu: an image of the given size centred in the window, its labels drawn
 * relative to the image's corner. Slot clicks go to the server menu; closing the screen closes the
 * menu on both sides.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected final int imageWidth;
    protected final int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    /** The widgets, then the labels with the image's corner as origin. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        g.pose().pushMatrix();
        g.pose().translate(leftPos, topPos);
        extractLabels(g, mouseX - leftPos, mouseY - topPos);
        g.pose().popMatrix();
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
    }

    /** A click on the menu's slot slotId (button 0 left, 1 right); the only click type is a shift-click (QUICK_MOVE). */
    public void slotClicked(int slotId, int button, ClickType clickType) {
        minecraft.player.clickMenuSlot(slotId, button, clickType);
    }

    @Override
    public void removed() {
        if (minecraft.player != null) minecraft.player.closeContainer();
    }
}
