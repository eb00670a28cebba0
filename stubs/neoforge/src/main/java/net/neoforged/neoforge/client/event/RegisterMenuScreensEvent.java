// Plain stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterMenuScreensEvent, written from this mod's calls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus once on the client, for mods to name the screen of each menu type. */
public class RegisterMenuScreensEvent extends Event {
    /** Hands the factory on to the game's MenuScreens, which opens the screen with the menu. */
    public <M extends AbstractContainerMenu, U extends Screen> void register(
            MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> factory) {
        MenuScreens.register(type, factory);
    }
}
