/*
 * Hides menu type creation and menu opening behind one implementation found through ServiceLoader.
 * Shared code can then build a MenuType from a CoKMenuFactory without calling loader-specific
 * APIs.
 */
package org.ixlafen.cok_blueprints.menu;

import java.util.ServiceLoader;

import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface MenuTypeService {

    /**
     * The lookup runs once, when the interface is initialised. If no provider is registered, that
     * initialisation fails with the exception below.
     */
    MenuTypeService INSTANCE = ServiceLoader.load(MenuTypeService.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException(
                    "No MenuTypeService implementation on the classpath — "
                            + "each loader subproject must ship a META-INF/services "
                            + "registration for this interface."));

    <T extends AbstractContainerMenu> MenuType<T> create(CoKMenuFactory<T> factory);

    /** Loader-side menu-open wrapper. */
    void openMenu(Player player, MenuProvider provider);
}
