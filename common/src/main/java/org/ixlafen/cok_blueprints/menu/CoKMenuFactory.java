package org.ixlafen.cok_blueprints.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Plain menu factory handed to {@link MenuTypeService}, which builds the
 * loader-specific {@code MenuType} from it.
 */
@FunctionalInterface
public interface CoKMenuFactory<T extends AbstractContainerMenu> {
    /**
     * Called with the container id and the opening player's inventory; returns a new menu each
     * time.
     */
    T create(int containerId, Inventory playerInventory);
}
