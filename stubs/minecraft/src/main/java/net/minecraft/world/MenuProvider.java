// Plain stand-in for the game's net.minecraft.world.MenuProvider, written from this mod's calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Builds a server menu and names its screen. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
