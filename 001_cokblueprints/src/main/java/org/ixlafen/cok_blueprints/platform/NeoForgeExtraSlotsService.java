package org.ixlafen.cok_blueprints.platform;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

import org.ixlafen.cok_blueprints.util.ExtraSlotsAccessor;
import org.ixlafen.cok_blueprints.util.ExtraSlotsService;

/**
 * Joins both handlers into one index space, with the primary first. For example, with 4 primary
 * and 2 secondary slots, indices 4 and 5 map to secondary slots 0 and 1.
 */
public class NeoForgeExtraSlotsService implements ExtraSlotsService {
	@Override
	public ExtraSlotsAccessor get(Player player) {
		IItemHandlerModifiable primary = player.getCapability(CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS);
		IItemHandlerModifiable secondary = player.getCapability(CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS_SECONDARY);
		// Returns null only when neither capability is present.
		if (primary == null && secondary == null) {
			return null;
		}
		// The primary size is captured once. The secondary size is read again on every call.
		int primarySlots = primary != null ? primary.getSlots() : 0;
		return new ExtraSlotsAccessor() {
			@Override
			public int getSlots() {
				return primarySlots + (secondary != null ? secondary.getSlots() : 0);
			}

			@Override
			public ItemStack getStackInSlot(int slot) {
				if (slot < primarySlots) {
					return primary.getStackInSlot(slot);
				}
				// Past the primary range with no secondary, reads return EMPTY and writes are
				// dropped.
				return secondary != null ? secondary.getStackInSlot(slot - primarySlots) : ItemStack.EMPTY;
			}

			@Override
			public void setStackInSlot(int slot, ItemStack stack) {
				if (slot < primarySlots) {
					primary.setStackInSlot(slot, stack);
				} else if (secondary != null) {
					secondary.setStackInSlot(slot - primarySlots, stack);
				}
			}
		};
	}
}
