/*
 * Supplies the NeoForge answers for the shared BlueprintsPlatform interface: the loader's config
 * directory, and a creative tab that lists the mod's blueprint items.
 */
package org.ixlafen.cok_blueprints.platform;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.FMLPaths;

import org.ixlafen.cok_blueprints.registries.CoKItems;

public final class NeoForgeBlueprintsPlatform implements BlueprintsPlatform {
    @Override
    public Path configDirectory() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public CreativeModeTab createCreativeTab() {
        return CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cok_blueprints.blueprints"))
                .icon(() -> new ItemStack(CoKItems.CONSTRUCTION_SIGN_ITEM.get()))
                .displayItems((params, output) -> {
                    // The tab shows exactly these three items, in this order.
                    output.accept(CoKItems.BLUEPRINT_WAND.get());
                    output.accept(CoKItems.CONSTRUCTION_SIGN_ITEM.get());
                    output.accept(CoKItems.CONSTRUCTION_FENCE_ITEM.get());
                })
                .build();
    }
}
