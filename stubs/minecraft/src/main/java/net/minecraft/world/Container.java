// Plain stand-in for the game's net.minecraft.world.Container, written from this mod's calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots; an implementation holds getItem/setItem, the rest follows from them. */
public interface Container extends Clearable {
    int getContainerSize();

    ItemStack getItem(int slot);

    /** Puts the stack in the slot; callers that change contents call {@link #setChanged()}. */
    void setItem(int slot, ItemStack stack);

    /** Called after the contents changed. */
    default void setChanged() {
    }

    default boolean stillValid(Player player) {
        return true;
    }

    default boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) {
            if (!getItem(i).isEmpty()) return false;
        }
        return true;
    }

    /** Takes up to count items from the slot. */
    default ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        setChanged();
        return taken;
    }

    @Override
    default void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }
}
