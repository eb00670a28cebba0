/*
 * Writes a fixed map of block states back into a level, one entry per budget unit, saving each
 * overwritten state. The seed is copied into a list at construction so idx can track progress
 * across ticks. When idx reaches the end, onComplete pushes the saved states as one undo snapshot
 * and tells the player how many entries were written.
 */
package org.ixlafen.cok_blueprints.construction.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;

/**
 * Stepped region restore: writes a seed-state map back one block per budget unit, recording
 * the replaced states for undo.
 */
public final class RestoreRegionJob implements IncrementalJob {

    private final ResourceKey<Level> levelKey;
    private final UUID playerId;
    private final List<Map.Entry<BlockPos, BlockState>> entries;
    private final Map<BlockPos, BlockState> before = new HashMap<>();
    private int idx = 0;

    public RestoreRegionJob(ResourceKey<Level> levelKey, UUID playerId, Map<BlockPos, BlockState> seed) {
        this.levelKey = levelKey;
        this.playerId = playerId;
        // Write order follows the seed map's own iteration order.
        this.entries = new ArrayList<>(seed.entrySet());
    }

    @Override
    public ResourceKey<Level> levelKey() {
        return levelKey;
    }

    @Override
    public boolean isDone() {
        // An empty seed is done from the start, so completion reports 0 blocks and pushes an empty
        // snapshot.
        return idx >= entries.size();
    }

    @Override
    public int step(ServerLevel level, int budget) {
        int used = 0;
        while (used < budget && idx < entries.size()) {
            Map.Entry<BlockPos, BlockState> e = entries.get(idx);
            BlockPos pos = e.getKey();
            // Read before setBlock so the snapshot holds the state that was there before the
            // restore.
            before.put(pos.immutable(), level.getBlockState(pos));
            level.setBlock(pos, e.getValue(), Block.UPDATE_ALL);
            idx++;
            used++;
        }
        return used;
    }

    @Override
    public void onComplete(ServerLevel level) {
        // Pushed even if the player has left; only the chat message needs them online.
        PlacementHistory.push(playerId, new UndoSnapshot(before));
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
        if (player != null) {
            player.sendSystemMessage(Component.literal(
                    "§aRegion restored to seed state (" + entries.size() + " blocks)."
            ));
        }
    }
}
