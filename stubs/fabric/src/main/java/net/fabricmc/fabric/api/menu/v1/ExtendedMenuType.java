// Plain stand-in for Fabric API's net.fabricmc.fabric.api.menu.v1.ExtendedMenuType, written from this mod's calls.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * A menu type whose client half is built with opening data. The stand-in's game opens client
 * menus without carrying that data, so the factory gets null; the codec is kept for its type only.
 */
public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        super((containerId, inventory) -> factory.create(containerId, inventory, null));
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int containerId, Inventory inventory, D data);
    }
}
