/*
 * Queues the construction storage menu type on a deferred register; building the MenuType is
 * delegated to MenuTypeService.INSTANCE, which receives the ConstructionStorageMenu constructor as
 * its factory and is only called when the platform runs the supplier.
 */
package org.ixlafen.cok_blueprints.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;

import org.ixlafen.cok_blueprints.menu.ConstructionStorageMenu;
import org.ixlafen.cok_blueprints.menu.MenuTypeService;
import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.CoKRegistryObject;

public final class CoKMenus {
    public static final CoKDeferredRegister<MenuType<?>> MENUS =
            CoKDeferredRegister.create("cok_blueprints", Registries.MENU);

    public static final CoKRegistryObject<MenuType<ConstructionStorageMenu>> CONSTRUCTION_STORAGE =
            MENUS.register("construction_storage",
                    () -> MenuTypeService.INSTANCE.create(ConstructionStorageMenu::new));

    private CoKMenus() {
    }

    public static void register() {
        MENUS.register();
    }
}
