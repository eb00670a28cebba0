// Plain stand-in for the companion artifacts mod's org.ixlafen.cok_artifacts.util.attachment.AttachmentAccess, written from this mod's calls.
package org.ixlafen.cok_artifacts.util.attachment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Each player's attached item slots, by player id (so the client's view of a player sees the same). */
public final class AttachmentAccess {
    private static final Map<UUID, Map<Integer, ItemStack>> SLOTS = new HashMap<>();

    private AttachmentAccess() {
    }

    public static ItemStack get(Player player, int slot) {
        return SLOTS.getOrDefault(player.getUUID(), Map.of()).getOrDefault(slot, ItemStack.EMPTY);
    }

    public static void set(Player player, int slot, ItemStack stack) {
        SLOTS.computeIfAbsent(player.getUUID(), id -> new HashMap<>()).put(slot, stack);
    }
}
