/*
 * Implements the platform hooks for Fabric. The config directory comes from the Fabric loader, and
 * the creative tab is built with Fabric's tab builder.
 */
package org.ixlafen.cok_blueprints.platform;

import java.nio.file.Path;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_blueprints.registries.CoKItems;

public final class FabricBlueprintsPlatform implements BlueprintsPlatform {
    @Override
    public Path configDirectory() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public CreativeModeTab createCreativeTab() {
        return FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.cok_blueprints.blueprints"))
                .icon(() -> new ItemStack(CoKItems.CONSTRUCTION_SIGN_ITEM.get()))
                .displayItems((params, output) -> {
                    output.accept(CoKItems.BLUEPRINT_WAND.get());
                    output.accept(CoKItems.CONSTRUCTION_SIGN_ITEM.get());
                    output.accept(CoKItems.CONSTRUCTION_FENCE_ITEM.get());
                })
                .build();
    }
}
