package org.ixlafen.cok_blueprints.platform;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_blueprints.util.ExtraSlotsAccessor;
import org.ixlafen.cok_blueprints.util.ExtraSlotsService;

public class NeoForgeExtraSlotsService implements ExtraSlotsService {
    @Override
    public ExtraSlotsAccessor get(Player player) {
        net.neoforged.neoforge.transfer.ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> primary =
                player.getCapability(CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS);
        net.neoforged.neoforge.transfer.ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> secondary =
                player.getCapability(CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS_SECONDARY);
        // Null only when neither handler exists. Otherwise slots count primary first, then
        // secondary: with 4 primary and 2 secondary, slot 5 maps to secondary slot 1.
        if (primary == null && secondary == null) return null;

        // The primary size is captured once here, while the secondary size is read on every call.
        int primarySlots = primary != null ? primary.size() : 0;
        return new ExtraSlotsAccessor() {
            @Override
            public int getSlots() {
                return primarySlots + (secondary != null ? secondary.size() : 0);
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                net.neoforged.neoforge.transfer.ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> h = slot < primarySlots ? primary : secondary;
                // A slot past the primary range with no secondary handler reads as empty.
                if (h == null) return ItemStack.EMPTY;
                int s = slot < primarySlots ? slot : slot - primarySlots;
                return h.getResource(s).toStack(h.getAmountAsInt(s));
            }

            @Override
            public void setStackInSlot(int slot, ItemStack stack) {
                net.neoforged.neoforge.transfer.ResourceHandler<net.neoforged.neoforge.transfer.item.ItemResource> h = slot < primarySlots ? primary : secondary;
                if (h == null) return;
                int s = slot < primarySlots ? slot : slot - primarySlots;
                // Extract and insert share one root transaction, so the slot is replaced as a
                // unit.
                try (net.neoforged.neoforge.transfer.transaction.Transaction tx = net.neoforged.neoforge.transfer.transaction.Transaction.openRoot()) {
                    net.neoforged.neoforge.transfer.item.ItemResource current = h.getResource(s);
                    int amount = h.getAmountAsInt(s);
                    if (amount > 0) h.extract(s, current, amount, tx);
                    if (!stack.isEmpty()) h.insert(s, net.neoforged.neoforge.transfer.item.ItemResource.of(stack), stack.getCount(), tx);
                    tx.commit();
                }
            }
        };
    }
}
