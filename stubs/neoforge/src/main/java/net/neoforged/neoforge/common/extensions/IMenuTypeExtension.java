// Plain stand-in for NeoForge's net.neoforged.neoforge.common.extensions.IMenuTypeExtension, written from this mod's calls.
package net.neoforged.neoforge.common.extensions;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IMenuTypeExtension {
    /** A menu type whose client menu the factory builds; no extra data is sent, so its buffer is empty. */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>((containerId, inventory) ->
                factory.create(containerId, inventory, new RegistryFriendlyByteBuf(Unpooled.EMPTY_BUFFER)));
    }

    @FunctionalInterface
    interface IContainerFactory<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data);
    }
}
