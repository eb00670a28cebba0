// Plain stand-in for the game's net.minecraft.world.Container, written from this mod's calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Numbered item slots; each implementation holds its own access to them. */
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

    boolean isEmpty();

    /** Takes up to count items from the slot. */
    ItemStack removeItem(int slot, int count);
}
