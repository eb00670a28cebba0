/*
 * Creates menu types and opens menus through Fabric's extended menu API, using an empty Unit as
 * the opening payload. The two methods depend on each other: types made by create expect Unit
 * opening data, and openMenu wraps every provider so it supplies exactly that.
 */
package org.ixlafen.cok_blueprints.platform;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

import org.ixlafen.cok_blueprints.menu.CoKMenuFactory;
import org.ixlafen.cok_blueprints.menu.MenuTypeService;

public class FabricMenuTypeService implements MenuTypeService {
    @Override
    public <T extends AbstractContainerMenu> MenuType<T> create(CoKMenuFactory<T> factory) {
        return new ExtendedMenuType<>(
                (containerId, inventory, data) -> factory.create(containerId, inventory),
                StreamCodec.unit(Unit.INSTANCE)
        );
    }

    @Override
    public void openMenu(Player player, MenuProvider provider) {
        // Wraps the plain provider so Fabric sends the Unit opening data the extended type needs.
        // The display name and menu creation pass through to the original provider unchanged.
        player.openMenu(new ExtendedMenuProvider<Unit>() {
            @Override
            public Unit getScreenOpeningData(ServerPlayer player) {
                return Unit.INSTANCE;
            }

            @Override
            public Component getDisplayName() {
                return provider.getDisplayName();
            }

            @Override
            public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
                return provider.createMenu(containerId, inventory, player);
            }
        });
    }
}
