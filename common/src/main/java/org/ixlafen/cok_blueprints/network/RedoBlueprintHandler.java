/*
 * Reapplies the player's most recent redo snapshot after a construction-mode permission gate.
 * Before restoring, it captures the current state of the same positions and pushes it onto the
 * undo stack, so the redo can itself be undone. Undo and redo stacks are kept per player UUID in
 * PlacementHistory.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;

public class RedoBlueprintHandler {

    public static void handle(RedoBlueprintPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        // In construction mode only players who pass canBypassConstruction may use this tool;
        // everyone else gets a message and no history change.
        if (ConstructionConfig.isConstructionMode(level) && !ConstructionAccess.canBypassConstruction(player)) {
            player.sendSystemMessage(
                    Component.translatable("message.cok_blueprints.construction.admin_tool_disabled"));
            return;
        }
        UndoSnapshot redoSnapshot = PlacementHistory.popRedo(player.getUUID());
        if (redoSnapshot == null) {
            player.sendSystemMessage(Component.literal("§cNothing to redo."));
            return;
        }
        // The capture must run before restore; reversing them would record the already-redone
        // state, and a later undo would then change nothing.
        PlacementHistory.push(player.getUUID(), redoSnapshot.captureCurrentState(level));
        redoSnapshot.restore(level);
        player.sendSystemMessage(Component.literal("§aOperation redone."));
    }
}
