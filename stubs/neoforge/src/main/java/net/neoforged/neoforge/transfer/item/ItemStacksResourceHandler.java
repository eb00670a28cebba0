// Plain stand-in for NeoForge's net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler, written from this mod's calls.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** A fixed row of item stacks, such as a companion mod's extra slots. */
public class ItemStacksResourceHandler implements ResourceHandler<ItemResource> {
    private final ItemStack[] stacks;

    public ItemStacksResourceHandler(ItemStack... stacks) {
        this.stacks = new ItemStack[stacks.length];
        for (int i = 0; i < stacks.length; i++) this.stacks[i] = stacks[i].copy();
    }

    @Override
    public int size() {
        return stacks.length;
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(stacks[index]);
    }

    @Override
    public int getAmountAsInt(int index) {
        return stacks[index].getCount();
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack current = stacks[index];
        if (!current.isEmpty() && !getResource(index).equals(resource)) return 0;
        // A negative amount just yields 0 here, unlike NeoForge, whose item handlers reject a
        // negative amount or empty resource with an exception.
        int added = Math.min(amount, resource.toStack(1).getMaxStackSize() - current.getCount());
        if (added <= 0) return 0;
        set(index, resource.toStack(current.getCount() + added), transaction);
        return added;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack current = stacks[index];
        if (current.isEmpty() || !getResource(index).equals(resource)) return 0;
        int taken = Math.min(amount, current.getCount());
        set(index, resource.toStack(current.getCount() - taken), transaction);
        return taken;
    }

    /** The old stack comes back if the transaction closes uncommitted. */
    private void set(int index, ItemStack stack, Transaction transaction) {
        ItemStack before = stacks[index];
        stacks[index] = stack;
        transaction.onRollback(() -> stacks[index] = before);
    }
}
