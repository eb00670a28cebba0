package org.ixlafen.cok_blueprints.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_blueprints.block.ConstructionSignBlockEntity;
import org.ixlafen.cok_blueprints.registries.CoKMenus;

/**
 * The construction sign's storage menu: 6 rows of 9 storage slots, then the player's inventory
 * and hotbar, laid out as ConstructionStorageScreen draws them.
 */
public class ConstructionStorageMenu extends AbstractContainerMenu {
    private static final int ROWS = 6;
    private static final int COLUMNS = 9;
    private static final int STORAGE_SLOTS = ROWS * COLUMNS;

    private final Container storage;

    /** Client side: the storage starts empty and is filled by the server's slot contents. */
    public ConstructionStorageMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(STORAGE_SLOTS));
    }

    private ConstructionStorageMenu(int containerId, Inventory playerInventory, Container storage) {
        super(CoKMenus.CONSTRUCTION_STORAGE.get(), containerId);
        this.storage = storage;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                addSlot(new Slot(storage, r * COLUMNS + c, 8 + 18 * c, 18 + 18 * r));
            }
        }
        // Main inventory (slots 9..35) from y 140, hotbar (0..8) at y 198.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < COLUMNS; c++) {
                addSlot(new Slot(playerInventory, COLUMNS + r * COLUMNS + c, 8 + 18 * c, 140 + 18 * r));
            }
        }
        for (int c = 0; c < COLUMNS; c++) {
            addSlot(new Slot(playerInventory, c, 8 + 18 * c, 198));
        }
    }

    /** Server side: the menu over the sign's own storage. */
    public static ConstructionStorageMenu server(int containerId, Inventory playerInventory,
                                                 ConstructionSignBlockEntity sign) {
        return new ConstructionStorageMenu(containerId, playerInventory, sign);
    }

    /** Storage slots move to the inventory (hotbar end first), inventory slots into the storage. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved = index < STORAGE_SLOTS
                ? moveItemStackTo(stack, STORAGE_SLOTS, slots.size(), true)
                : moveItemStackTo(stack, 0, STORAGE_SLOTS, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return storage.stillValid(player);
    }
}
