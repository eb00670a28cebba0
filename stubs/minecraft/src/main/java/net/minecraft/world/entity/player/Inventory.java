// Plain stand-in for the game's net.minecraft.world.entity.player.Inventory, written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;

/** A player's 36 slots: the hotbar is 0..8, the selected hotbar slot is the main hand. */
public class Inventory implements Container {
    private static final int SIZE = 36;
    private static final int SELECTION_SIZE = 9;

    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.EMPTY));
    private int selected;

    public static int getSelectionSize() {
        return SELECTION_SIZE;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return ContainerHelper.removeItem(items, slot, count);
    }

    @Override
    public void clearContent() {
        Collections.fill(items, ItemStack.EMPTY);
    }

    /** The first slot holding the same item, -1 for none. */
    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < SIZE; i++) {
            if (!items.get(i).isEmpty() && ItemStack.isSameItem(items.get(i), stack)) return i;
        }
        return -1;
    }

    /**
     * Adds the stack onto stacks of the same item, then into empty slots. The stack is shrunk by
     * what fitted; returns whether all of it fitted.
     */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItem(slot, stack)) {
                int n = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(Math.max(0, n));
                stack.shrink(Math.max(0, n));
            }
        }
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        }
        return stack.isEmpty();
    }
}
