package org.ixlafen.cok_blueprints.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlacementHistoryTest {
    @TempDir
    Path tmp;

    @Test
    void keepsTenSnapshotsAndRedoesWhatWasUndone() throws Exception {
        UUID player = UUID.randomUUID();
        for (int i = 0; i < 11; i++) {
            PlacementHistory.push(player, new UndoSnapshot(Map.of(new BlockPos(i, 0, 0), Blocks.STONE.defaultBlockState())));
        }
        for (int i = 10; i >= 1; i--) {
            assertEquals(new BlockPos(i, 0, 0), PlacementHistory.pop(player).positions().iterator().next());
        }
        assertNull(PlacementHistory.pop(player), "the oldest of eleven was dropped");
        assertFalse(PlacementHistory.hasHistory(player));

        // Undo and redo as the handlers do: capture the current state onto the other stack, then restore.
        ServerLevel level = new MinecraftServer(tmp.resolve("world"), 12345L).overworld();
        BlockPos pos = new BlockPos(0, 64, 0);
        PlacementHistory.push(player, UndoSnapshot.capture(level, List.of(pos)));
        level.setBlock(pos, Blocks.GLASS.defaultBlockState(), 3);

        UndoSnapshot undo = PlacementHistory.pop(player);
        PlacementHistory.pushRedo(player, undo.captureCurrentState(level));
        undo.restore(level);
        assertTrue(level.getBlockState(pos).isAir());

        UndoSnapshot redo = PlacementHistory.popRedo(player);
        PlacementHistory.push(player, redo.captureCurrentState(level));
        redo.restore(level);
        assertEquals(Blocks.GLASS.defaultBlockState(), level.getBlockState(pos));
        assertFalse(PlacementHistory.hasRedo(player));
        assertTrue(PlacementHistory.hasHistory(player));
    }
}
