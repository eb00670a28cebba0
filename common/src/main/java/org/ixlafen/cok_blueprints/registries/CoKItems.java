/*
 * Declares the mod's items on one deferred register: a wand plus a block item for each
 * construction block.
 */
package org.ixlafen.cok_blueprints.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

import org.ixlafen.cok_blueprints.item.BlueprintWandItem;
import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.CoKRegistryObject;

public final class CoKItems {
    public static final CoKDeferredRegister<Item> ITEMS =
            CoKDeferredRegister.create("cok_blueprints", Registries.ITEM);

    /**
     * Same as the block key helper but keyed into the item registry, so an item and its block can
     * share a path.
     */
    private static ResourceKey<Item> id(String name) {
        return ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("cok_blueprints", name));
    }

    public static final CoKRegistryObject<Item> BLUEPRINT_WAND =
            ITEMS.register("blueprint_wand", () -> new BlueprintWandItem(
                    new Item.Properties().stacksTo(1).setId(id("blueprint_wand"))));

    /**
     * Block items resolve their block with get() inside the supplier, so the blocks register must
     * be bound before these suppliers run or get throws IllegalStateException; each item uses the
     * same path as its block.
     */
    public static final CoKRegistryObject<BlockItem> CONSTRUCTION_SIGN_ITEM =
            ITEMS.register("construction_sign", () -> new BlockItem(CoKBlocks.CONSTRUCTION_SIGN.get(),
                    new Item.Properties().setId(id("construction_sign"))));

    public static final CoKRegistryObject<BlockItem> CONSTRUCTION_FENCE_ITEM =
            ITEMS.register("construction_fence", () -> new BlockItem(CoKBlocks.CONSTRUCTION_FENCE.get(),
                    new Item.Properties().setId(id("construction_fence"))));

    private CoKItems() {
    }

    public static void register() {
        ITEMS.register();
    }
}
