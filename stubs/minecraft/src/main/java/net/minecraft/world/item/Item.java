// Plain stand-in for the game's net.minecraft.world.item.Item, written from this mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A kind of item. Using it does nothing unless a subclass says otherwise. */
public class Item {
    /** Each block's item, filled in by the BlockItem constructor. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final Identifier id;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        id = properties.id == null ? null : properties.id.location();
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    /** item.<namespace>.<path>, from the id given at construction or else the registry. */
    public String getDescriptionId() {
        Identifier key = id != null ? id : BuiltInRegistries.ITEM.getKey(this);
        return "item." + key.namespace() + "." + key.path();
    }

    /** Used in the air. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Used on a block. */
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Whether the stack shows the enchantment glint. */
    public boolean isFoil(ItemStack stack) {
        return false;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private ResourceKey<Item> id;

        public Properties stacksTo(int max) {
            maxStackSize = max;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
