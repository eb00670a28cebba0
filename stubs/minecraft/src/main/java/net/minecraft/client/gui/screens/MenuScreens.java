// Plain stand-in for the game's net.minecraft.client.gui.screens.MenuScreens, written from this mod's calls.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** The screen factory for each menu type, and the client half of opening a menu. */
public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        SCREENS.put(type, factory);
    }

    /**
     * The server opened a menu of this type and id for the client's player: the client menu is
     * built by the type's factory over the player's inventory, the screen by the factory
     * registered for the type, and the screen becomes the current one. Nothing opens for a type
     * without a screen.
     */
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void create(MenuType<M> type, Minecraft minecraft, int containerId, Component title) {
        ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (factory == null || minecraft.player == null) return;
        Inventory inventory = minecraft.player.getInventory();
        M menu = type.create(containerId, inventory);
        Screen screen = factory.create(menu, inventory, title);
        // The old screen's removal closes the old menu, so the new menu is set after it.
        minecraft.setScreen(null);
        minecraft.player.containerMenu = menu;
        minecraft.player.copyServerMenu();
        minecraft.setScreen(screen);
    }

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
