// Plain stand-in for the game's net.minecraft.world.ContainerHelper, written from this mod's calls.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Item lists saved under "Items" as [{Slot, id, count}], empty slots left out. */
public final class ContainerHelper {
    private ContainerHelper() {
    }

    /** Splits up to count items off the slot's stack; empty when there is nothing to take. */
    public static ItemStack removeItem(List<ItemStack> items, int slot, int count) {
        return slot >= 0 && slot < items.size() && !items.get(slot).isEmpty() && count > 0
                ? items.get(slot).split(count) : ItemStack.EMPTY;
    }

    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            ValueOutput entry = list.addChild();
            entry.putInt("Slot", i);
            entry.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            entry.putInt("count", stack.getCount());
        }
    }

    /** Slots missing from the list become empty; unknown item ids read as air, i.e. empty. */
    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        items.replaceAll(s -> ItemStack.EMPTY);
        for (ValueInput entry : input.childrenListOrEmpty("Items")) {
            int slot = entry.getIntOr("Slot", -1);
            if (slot < 0 || slot >= items.size()) continue;
            String id = entry.getString("id").orElse("minecraft:air");
            items.set(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), entry.getIntOr("count", 1)));
        }
    }
}
