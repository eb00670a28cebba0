/*
 * Joins the player's primary and secondary extra-slot capabilities into one ExtraSlotsAccessor
 * whose indices cover primary slots first, then secondary. The accessor keeps both handler
 * references and the primary size from creation, while it reads the secondary size on each call.
 */
package org.ixlafen.cok_blueprints.platform;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.ixlafen.cok_blueprints.util.ExtraSlotsAccessor;
import org.ixlafen.cok_blueprints.util.ExtraSlotsService;

public class NeoForgeExtraSlotsService implements ExtraSlotsService {
    @Override
    public ExtraSlotsAccessor get(Player player) {
        ResourceHandler<ItemResource> primary =
                player.getCapability(CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS);
        ResourceHandler<ItemResource> secondary =
                player.getCapability(CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS_SECONDARY);
        // A null result means the player has neither capability; a single missing handler counts
        // as zero slots.
        if (primary == null && secondary == null) return null;

        // Captured once, so the split between handlers stays fixed for this accessor. Example: 4
        // primary and 2 secondary slots give indices 0-3 to primary, and indices 4-5 map to
        // secondary 0-1.
        int primarySlots = primary != null ? primary.size() : 0;
        return new ExtraSlotsAccessor() {
            @Override
            public int getSlots() {
                return primarySlots + (secondary != null ? secondary.size() : 0);
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                ResourceHandler<ItemResource> handler = slot < primarySlots ? primary : secondary;
                // Reached when the slot lies past the primary range and the player has no
                // secondary handler.
                if (handler == null) return ItemStack.EMPTY;
                int index = slot < primarySlots ? slot : slot - primarySlots;
                return handler.getResource(index).toStack(handler.getAmountAsInt(index));
            }

            @Override
            public void setStackInSlot(int slot, ItemStack stack) {
                ResourceHandler<ItemResource> handler = slot < primarySlots ? primary : secondary;
                if (handler == null) return;
                int index = slot < primarySlots ? slot : slot - primarySlots;
                // Clearing the slot and inserting the new stack share one root transaction, and
                // the handler applies them together on commit.
                try (Transaction tx = Transaction.openRoot()) {
                    ItemResource current = handler.getResource(index);
                    int amount = handler.getAmountAsInt(index);
                    if (amount > 0) handler.extract(index, current, amount, tx);
                    if (!stack.isEmpty()) handler.insert(index, ItemResource.of(stack), stack.getCount(), tx);
                    tx.commit();
                }
            }
        };
    }
}
