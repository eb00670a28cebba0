// Plain stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterMenuScreensEvent, written from this mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus once on the client, for mods to name the screen of each menu type. */
public class RegisterMenuScreensEvent extends Event {
    /** Hands the factory on to the game's MenuScreens, which opens the screen with the menu. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void register(MenuType<?> type, ScreenFactory factory) {
        MenuScreens.register((MenuType) type, (MenuScreens.ScreenConstructor) factory::create);
    }

    @FunctionalInterface
    public interface ScreenFactory {
        Screen create(AbstractContainerMenu menu, Inventory inventory, Component title);
    }
}
