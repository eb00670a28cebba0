/*
 * Queues one creative tab on its own deferred register; the tab is built by
 * BlueprintsPlatform.INSTANCE.createCreativeTab() only when the platform runs the supplier after
 * register() is called.
 */
package org.ixlafen.cok_blueprints.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;

import org.ixlafen.cok_blueprints.platform.BlueprintsPlatform;
import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.CoKRegistryObject;

public final class CoKCreativeTabs {
    public static final CoKDeferredRegister<CreativeModeTab> CREATIVE_TABS =
        CoKDeferredRegister.create("cok_blueprints", Registries.CREATIVE_MODE_TAB);

    public static final CoKRegistryObject<CreativeModeTab> BLUEPRINTS_TAB =
        CREATIVE_TABS.register("blueprints", () -> BlueprintsPlatform.INSTANCE.createCreativeTab());

    private CoKCreativeTabs() {
    }

    public static void register() {
        CREATIVE_TABS.register();
    }
}
