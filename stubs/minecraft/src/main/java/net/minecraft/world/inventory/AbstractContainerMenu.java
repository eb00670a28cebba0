// Plain stand-in for the game's net.minecraft.world.inventory.AbstractContainerMenu, written from this mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** An open menu: its slots over one or more containers, and the stack held by the cursor. */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** Shift-click on a slot: moves its stack elsewhere; returns what was moved, EMPTY when nothing moved. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() {
        return carried;
    }

    /**
     * A click on slot slotId. A shift-click repeats quickMoveStack while it moves the same item; a
     * plain click picks the stack up, puts the carried one down, merges the two or swaps them.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            carried = slot.remove(inSlot.getCount());
        } else if (inSlot.isEmpty()) {
            slot.set(carried);
            carried = ItemStack.EMPTY;
        } else if (ItemStack.isSameItem(inSlot, carried)) {
            int n = Math.min(carried.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
            inSlot.grow(n);
            carried.shrink(n);
            slot.setChanged();
        } else {
            slot.set(carried);
            carried = inSlot;
        }
    }

    /** The menu closes: the carried stack goes back to the player's inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
    }

    /**
     * Moves stack into the slots [start, end), first onto stacks of the same item, then into empty
     * slots; reverse fills from the end. Returns whether anything moved; stack is shrunk by the amount.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack target = slot.getItem();
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItem(target, stack)) {
                    int n = Math.min(stack.getCount(), target.getMaxStackSize() - target.getCount());
                    if (n <= 0) continue;
                    target.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                } else if (pass == 1 && target.isEmpty()) {
                    slot.set(stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
