// Plain stand-in for Fabric API's net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider, written from this mod's calls.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

/** Opens a menu of an {@link ExtendedMenuType}, with data for the client's half. */
public interface ExtendedMenuProvider<D> extends MenuProvider {
    D getScreenOpeningData(ServerPlayer player);
}
