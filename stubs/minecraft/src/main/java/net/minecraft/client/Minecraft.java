// Plain stand-in for the game's net.minecraft.client.Minecraft, written from this mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.model.ModelManager;

/**
 * The client: the HUD with the open screen, the options, the font, a 1920x1080 window at GUI
 * scale 2 and the block models. The player, level, hit result and game renderer come with the
 * stand-in world.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    private final Window window = new Window(1920, 1080, 2);
    private final ModelManager modelManager = new ModelManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The open screen is told it was removed; the new one (null for none) is laid out for the window. */
    public void setScreen(Screen screen) {
        Screen old = gui.screen();
        if (old != null) old.removed();
        gui.setScreen(screen);
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() {
        return window;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    /** Text input arrives as actions, not through a platform text service, so there is nothing to switch. */
    public void onTextInputFocusChange(Screen screen, boolean focused) {
    }
}
