// Plain stand-in for the game's net.minecraft.core.registries.BuiltInRegistries, written from this mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    /** An unknown id reads as air. */
    public static final Registry<Block> BLOCK = new Registry<>(() -> Blocks.AIR);
    /** An unknown id reads as air. */
    public static final Registry<Item> ITEM = new Registry<>(() -> Items.AIR);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(null);
    public static final Registry<MenuType<?>> MENU = new Registry<>(null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(null);

    private BuiltInRegistries() {
    }
}
