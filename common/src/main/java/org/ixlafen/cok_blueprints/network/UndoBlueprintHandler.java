/*
 * Reverts the player's most recent placement after a construction-mode permission gate. It pops
 * the latest undo snapshot, captures the current state of the same positions as a redo entry, and
 * then restores the snapshot. Undo and redo stacks are kept per player UUID in PlacementHistory.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;

public class UndoBlueprintHandler {

    public static void handle(UndoBlueprintPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        // In construction mode only players who pass canBypassConstruction may undo; everyone else
        // gets a message and no history change.
        if (ConstructionConfig.isConstructionMode(level) && !ConstructionAccess.canBypassConstruction(player)) {
            player.sendSystemMessage(
                    Component.translatable("message.cok_blueprints.construction.admin_tool_disabled"));
            return;
        }
        UndoSnapshot snapshot = PlacementHistory.pop(player.getUUID());
        if (snapshot == null) {
            player.sendSystemMessage(Component.literal("§cNothing to undo."));
            return;
        }
        // The capture must run before restore; otherwise the redo entry would hold the
        // already-undone state, and redo would then change nothing.
        PlacementHistory.pushRedo(player.getUUID(), snapshot.captureCurrentState(level));
        snapshot.restore(level);
        player.sendSystemMessage(Component.literal("§aBlueprint placement undone."));
    }
}
