// Plain stand-in for NeoForge's net.neoforged.neoforge.transfer.item.ItemResource, written from this mod's calls.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item without a count; air for an empty slot. */
public record ItemResource(Item item) {
    public static ItemResource of(ItemStack stack) {
        return new ItemResource(stack.getItem());
    }

    public ItemStack toStack(int count) {
        ItemStack stack = new ItemStack(item, count);
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }
}
