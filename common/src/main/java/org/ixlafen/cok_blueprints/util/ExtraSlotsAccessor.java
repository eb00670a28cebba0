/*
 * Exposes a player's extra item slots as indexed ItemStack reads and writes.
 */
package org.ixlafen.cok_blueprints.util;

import net.minecraft.world.item.ItemStack;

public interface ExtraSlotsAccessor {
    
    int getSlots();

   
    ItemStack getStackInSlot(int slot);

    
    void setStackInSlot(int slot, ItemStack stack);
}
