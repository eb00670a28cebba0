/*
 * Adapts the shared MenuTypeService interface to NeoForge, creating menu types through the menu
 * type extension and opening menus on the player.
 */
package org.ixlafen.cok_blueprints.platform;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

import org.ixlafen.cok_blueprints.menu.CoKMenuFactory;
import org.ixlafen.cok_blueprints.menu.MenuTypeService;

public class NeoForgeMenuTypeService implements MenuTypeService {
    @Override
    public <T extends AbstractContainerMenu> MenuType<T> create(CoKMenuFactory<T> factory) {
        // The extra client data buffer is ignored, so factories get only the container id and
        // player inventory.
        return IMenuTypeExtension.create((containerId, inventory, data) -> factory.create(containerId, inventory));
    }

    @Override
    public void openMenu(Player player, MenuProvider provider) {
        player.openMenu(provider);
    }
}
