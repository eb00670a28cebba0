/*
 * Restores a box between two corners to terrain states from SeedTerrain. The handler applies a
 * permission gate, then a volume cap, then one of two paths. In construction mode it stages a
 * RestoreTarget site. Otherwise it captures the seed states and submits a RestoreRegionJob,
 * warning when the work exceeds one tick's budget. Exceptions from either path are logged and
 * reported to the player instead of propagating.
 */
package org.ixlafen.cok_blueprints.network;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.construction.ConstructionSites;
import org.ixlafen.cok_blueprints.construction.job.ConstructionJobRunner;
import org.ixlafen.cok_blueprints.construction.job.RestoreRegionJob;
import org.ixlafen.cok_blueprints.construction.target.RestoreTarget;
import org.ixlafen.cok_blueprints.construction.util.SeedTerrain;
import org.ixlafen.cok_blueprints.history.PlacementHistory;

public class RestoreRegionHandler {

    /** Upper bound on the restorable volume. */
    private static final long MAX_RESTORE_VOLUME = 250_000L;

    public static void handle(RestoreRegionPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        if (ConstructionConfig.isConstructionMode(level) && !ConstructionAccess.canBypassConstruction(player)) {
            player.sendSystemMessage(
                    Component.translatable("message.cok_blueprints.construction.admin_tool_disabled"));
            return;
        }
        BlockPos from = payload.pos1();
        BlockPos to = payload.pos2();
        boolean surfaceOnly = payload.surfaceOnly();

        int minX = Math.min(from.getX(), to.getX());
        int minY = Math.min(from.getY(), to.getY());
        int minZ = Math.min(from.getZ(), to.getZ());
        int maxX = Math.max(from.getX(), to.getX());
        int maxY = Math.max(from.getY(), to.getY());
        int maxZ = Math.max(from.getZ(), to.getZ());
        // Corner order does not matter after the min/max step, and the +1 makes both ends
        // inclusive. For example, corners (0,0,0) and (9,4,9) give 10 × 5 × 10 = 500. The first
        // factor is cast to long so the product is multiplied in long arithmetic.
        long volume = (long) (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        if (volume > MAX_RESTORE_VOLUME) {
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.construction.restore_too_big",
                    volume, MAX_RESTORE_VOLUME));
            return;
        }

        // Only players who passed the bypass check reach this point in construction mode, and they
        // still get a staged site rather than an immediate restore.
        if (ConstructionConfig.isConstructionMode(level)) {
            try {
                // The target receives the raw corners, not the normalised min/max values.
                RestoreTarget target = RestoreTarget.capture(level, from, to, surfaceOnly);
                ConstructionSites.create(level, player, target);
                player.sendSystemMessage(Component.translatable(
                        "message.cok_blueprints.construction.staged"));
            } catch (Exception e) {
                CoK_Blueprints.getLogger().error("Restore capture failed: {}", e.getMessage(), e);
                player.sendSystemMessage(Component.literal("§cRestore failed: " + e.getMessage()));
            }
            return;
        }

        // Redo history is cleared before the capture runs, so it is cleared even if the capture
        // then throws. This path pushes no undo snapshot itself; the job only receives the
        // player's UUID.
        PlacementHistory.clearRedo(player.getUUID());
        try {
            Map<BlockPos, BlockState> seed = SeedTerrain.capture(
                    level, minX, minY, minZ, maxX, maxY, maxZ, surfaceOnly);
            RestoreRegionJob job = new RestoreRegionJob(level.dimension(), player.getUUID(), seed);
            // The warning is based on the number of captured states, not the box volume.
            if (seed.size() > ConstructionJobRunner.BUDGET_PER_TICK) {
                player.sendSystemMessage(Component.translatable(
                        "message.cok_blueprints.construction.placing_large", seed.size()));
            }
            ConstructionJobRunner.submit(job);
        } catch (Exception e) {
            CoK_Blueprints.getLogger().error("Restore failed: {}", e.getMessage(), e);
            player.sendSystemMessage(Component.literal("§cRestore failed: " + e.getMessage()));
        }
    }
}
