package org.ixlafen.cok_blueprints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FenceRingPlannerTest {
    @TempDir
    Path tmp;

    @Test
    void ringRunsOneBlockOutsideTheBoundsOnTheGroundOfEachColumn() throws Exception {
        ServerLevel level = new MinecraftServer(tmp.resolve("world"), 12345L).overworld();
        // A stone block on the grass raises the post of its column by one; water gives no footing.
        level.setBlock(new BlockPos(3, 64, 0), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(-1, 63, 1), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);

        List<BlockPos> ring = FenceRingPlanner.plan(level, new BlockPos(0, 64, 0), new BlockPos(2, 66, 1));
        assertEquals(14, ring.size());
        assertEquals(14, new HashSet<>(ring).size(), "corners once");
        for (BlockPos p : ring) {
            boolean onRing = p.getX() == -1 || p.getX() == 3 || p.getZ() == -1 || p.getZ() == 2;
            assertEquals(true, onRing, p.toShortString());
            int expectedY = p.getX() == 3 && p.getZ() == 0 ? 65 : p.getX() == -1 && p.getZ() == 1 ? 63 : 64;
            assertEquals(expectedY, p.getY(), p.toShortString());
        }
        // Nothing to stand on between y 202 and 194: the post falls back to the bounded base.
        assertEquals(198, FenceRingPlanner.groundY(level, 0, 0, 200, 198));
    }
}
