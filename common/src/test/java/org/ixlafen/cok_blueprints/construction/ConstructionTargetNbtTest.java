package org.ixlafen.cok_blueprints.construction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget;
import org.ixlafen.cok_blueprints.construction.target.FillTarget;
import org.ixlafen.cok_blueprints.construction.target.RestoreTarget;
import org.ixlafen.cok_blueprints.construction.target.SchematicTarget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Round-trips each target kind through ConstructionTargetNbt.write and read and expects an equal
 * target back. It also checks a RestoreTarget's palette and indices, and its isValid rules for
 * indices that are out of range or too few. A second test captures a restore box from a freshly
 * created world after editing two blocks. The expected values show that capture returns the
 * generated terrain for the seed, not the edits, both for the full box and for the surface-only
 * mode.
 */
class ConstructionTargetNbtTest {
    @TempDir
    Path tmp;

    /**
     * Writes the target to a tag and reads it straight back, with no file in between.
     */
    private static ConstructionTarget roundTrip(ConstructionTarget target) {
        return ConstructionTargetNbt.read(ConstructionTargetNbt.write(target));
    }

    @Test
    void everyTargetKindSurvivesTheTag() {
        SchematicTarget house = new SchematicTarget("houses/cabin", 3, new BlockPos(-5, 70, 12));
        assertEquals(house, roundTrip(house));
        // The name "__clipboard__" reads back with type CLIPBOARD rather than a normal schematic.
        ConstructionTarget clip = roundTrip(new SchematicTarget("__clipboard__", 1, BlockPos.ZERO));
        assertEquals(ConstructionTarget.Type.CLIPBOARD, clip.type());

        // Corners are given out of order (x 1 and -3), and equality after the round trip shows
        // they are kept as given.
        FillTarget fill = new FillTarget(new BlockPos(1, 64, 1), new BlockPos(-3, 66, 4), "minecraft:oak_stairs",
                "facing=east,half=top", 2, 1, 1);
        assertEquals(fill, roundTrip(fill));
        // A null property string reads back as an empty string.
        assertEquals("", ((FillTarget) roundTrip(new FillTarget(BlockPos.ZERO, BlockPos.ZERO, "minecraft:stone",
                null, 0, 0, 0))).blockStateProps());

        BlockState stairs = Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST);
        // Two cells: index 1 points the first cell at the stairs, and -1 leaves the second cell
        // out of the target.
        RestoreTarget restore = new RestoreTarget(new BlockPos(0, 63, 0), new BlockPos(1, 63, 0),
                new BlockState[]{Blocks.GRASS_BLOCK.defaultBlockState(), stairs}, new int[]{1, -1});
        RestoreTarget read = (RestoreTarget) roundTrip(restore);
        assertEquals(restore.min(), read.min());
        assertEquals(restore.max(), read.max());
        assertArrayEquals(restore.palette(), read.palette());
        assertArrayEquals(restore.indices(), read.indices());
        assertTrue(read.isValid());
        // Only (0,63,0) appears, with the west-facing stairs; no level is needed for this target.
        assertEquals(Map.of(new BlockPos(0, 63, 0), stairs), read.targetBlocks(null));
        // Index 2 is past the two-entry palette, and an empty index array cannot cover the
        // one-cell box; both are invalid.
        assertFalse(new RestoreTarget(BlockPos.ZERO, BlockPos.ZERO, restore.palette(), new int[]{2}).isValid());
        assertFalse(new RestoreTarget(BlockPos.ZERO, BlockPos.ZERO, restore.palette(), new int[0]).isValid());
    }

    @Test
    void restoreCaptureReadsTheSeedTerrainNotTheEditedWorld() throws Exception {
        // A new world with seed 12345; the two setBlock calls below edit it before capture.
        ServerLevel level = new MinecraftServer(tmp.resolve("world"), 12345L).overworld();
        level.setBlock(new BlockPos(2, 62, 2), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(2, 64, 2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);

        // The corners are given top-down in y; the box is 2 x 5 x 2 = 20 cells.
        Map<BlockPos, BlockState> full = RestoreTarget.capture(level, new BlockPos(2, 65, 2), new BlockPos(3, 61, 3), false)
                .targetBlocks(level);
        assertEquals(20, full.size());
        // The glass placed at y 62 is not seen; the generated dirt is.
        assertEquals(Blocks.DIRT.defaultBlockState(), full.get(new BlockPos(2, 62, 2)));
        // The stone placed at y 64 is not seen either; the cell reads as air.
        assertTrue(full.get(new BlockPos(2, 64, 2)).isAir());
        assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), full.get(new BlockPos(3, 63, 3)));

        // Surface only: each column from its top non-air block up, the grass at y 63.
        RestoreTarget surface = RestoreTarget.capture(level, new BlockPos(2, 61, 2), new BlockPos(3, 65, 3), true);
        assertTrue(surface.isValid());
        // Per column, the grass at y 63 plus air at y 64 and 65 gives 3 cells; 4 columns give 12.
        assertEquals(12, surface.targetBlocks(level).size());
        // The dirt below the surface is left out.
        assertFalse(surface.targetBlocks(level).containsKey(new BlockPos(2, 62, 2)));
    }
}
