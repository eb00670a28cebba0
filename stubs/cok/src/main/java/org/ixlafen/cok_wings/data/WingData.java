// Plain stand-in for the companion wings mod's org.ixlafen.cok_wings.data.WingData, written from this mod's calls.
package org.ixlafen.cok_wings.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Each player's two wing slots, the elytra and the artifact, by player id. */
public final class WingData {
    private static final Map<UUID, ItemStack[]> SLOTS = new HashMap<>();

    private WingData() {
    }

    public static ItemStack getElytra(Player player) {
        return slots(player)[0];
    }

    public static void setElytra(Player player, ItemStack stack) {
        slots(player)[0] = stack;
    }

    public static ItemStack getArtifact(Player player) {
        return slots(player)[1];
    }

    public static void setArtifact(Player player, ItemStack stack) {
        slots(player)[1] = stack;
    }

    private static ItemStack[] slots(Player player) {
        return SLOTS.computeIfAbsent(player.getUUID(), id -> new ItemStack[] {ItemStack.EMPTY, ItemStack.EMPTY});
    }
}
