// Plain stand-in for the game's net.minecraft.world.item.Items, written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items: the buckets and the items of the stand-in's solid blocks, under minecraft:*. */
public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().stacksTo(1)));

    static {
        for (Block b : new Block[]{Blocks.STONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.BEDROCK, Blocks.OAK_PLANKS,
                Blocks.GLASS, Blocks.CAULDRON, Blocks.OAK_STAIRS, Blocks.OAK_DOOR, Blocks.OAK_TRAPDOOR, Blocks.RED_BED,
                Blocks.CHEST}) {
            block(b);
        }
    }

    private Items() {
    }

    /** A block item under its block's id. */
    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).path(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM,
                ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name)), item);
    }
}
