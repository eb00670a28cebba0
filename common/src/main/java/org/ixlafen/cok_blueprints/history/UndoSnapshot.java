package org.ixlafen.cok_blueprints.history;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only block states are held, so block entity contents at these positions are not saved or
 * restored.
 */
public class UndoSnapshot {
    private final Map<BlockPos, BlockState> savedBlocks;

    public UndoSnapshot(Map<BlockPos, BlockState> savedBlocks) {
        this.savedBlocks = savedBlocks;
    }

    /** Captures current block states at each position. */
    public static UndoSnapshot capture(ServerLevel level, Iterable<BlockPos> positions) {
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        for (BlockPos pos : positions) {
            // Stored as immutable() so a mutable position reused by the iterator cannot change the
            // key after insertion.
            blocks.put(pos.immutable(), level.getBlockState(pos));
        }
        return new UndoSnapshot(blocks);
    }

    /** Restores all saved block states. Clears block entity contents before setting. */
    public void restore(ServerLevel level) {
        for (Map.Entry<BlockPos, BlockState> entry : savedBlocks.entrySet()) {
            BlockEntity be = level.getBlockEntity(entry.getKey());
            // Emptied first so replacing a container block does not drop its items into the world.
            if (be instanceof Clearable clearable) {
                clearable.clearContent();
            }
            // No neighbour updates
            level.setBlock(entry.getKey(), entry.getValue(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }

    public int size() {
        return savedBlocks.size();
    }

    public Set<BlockPos> positions() {
        return savedBlocks.keySet();
    }

    /**
     * Builds a snapshot of the current state at every position this snapshot
     * tracks. Useful for redo: capture before {@link #restore}.
     */
    public UndoSnapshot captureCurrentState(ServerLevel level) {
        // Uses only the tracked positions; the saved states are not read here.
        return capture(level, savedBlocks.keySet());
    }
}
