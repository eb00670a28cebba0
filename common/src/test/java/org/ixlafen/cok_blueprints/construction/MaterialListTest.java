package org.ixlafen.cok_blueprints.construction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

import org.ixlafen.cok_blueprints.construction.target.RestoreTarget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a one-row RestoreTarget of multi-cell, waterlogged, liquid and cauldron states. It checks
 * MaterialList.compute's per-item totals, remaining counts, stored counts and ordering, first on
 * untouched terrain and then after most of the row is built. MaterialList.completion is checked at
 * both points and for a layer with no cells.
 */
class MaterialListTest {
    @TempDir
    Path tmp;

    /**
     * Base stairs facing south; ROW derives its top-half and waterlogged variants from it.
     */
    private static final BlockState STAIRS = Blocks.OAK_STAIRS.defaultBlockState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH);

    /** One row at y 64 from x 0: bed foot+head, door lower+upper, top stairs, waterlogged stairs, water, water cauldron, air. */
    private static final BlockState[] ROW = {
        Blocks.RED_BED.defaultBlockState(),
        Blocks.RED_BED.defaultBlockState().setValue(BlockStateProperties.BED_PART, BedPart.HEAD),
        Blocks.OAK_DOOR.defaultBlockState(),
        Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER),
        STAIRS.setValue(BlockStateProperties.HALF, Half.TOP),
        STAIRS.setValue(BlockStateProperties.WATERLOGGED, true),
        Blocks.WATER.defaultBlockState(),
        Blocks.WATER_CAULDRON.defaultBlockState(),
        Blocks.AIR.defaultBlockState()
    };

    /**
     * Finds an entry by item identity and returns {total, remaining, stored}, or null when the
     * item has no entry.
     */
    private static int[] entry(List<MaterialList.Entry> list, Object item) {
        for (MaterialList.Entry e : list) {
            if (e.item() == item) return new int[]{e.total(), e.remaining(), e.stored()};
        }
        return null;
    }

    @Test
    void countsEachBlockOnceWithBucketsStoredCountsAndCompletion() throws Exception {
        ServerLevel level = new MinecraftServer(tmp.resolve("world"), 12345L).overworld();
        int[] indices = new int[ROW.length];
        // Identity indices: the cell at x uses ROW[x].
        for (int i = 0; i < indices.length; i++) indices[i] = i;
        // The row runs from x 0 to x 8 at y 64.
        RestoreTarget target = new RestoreTarget(new BlockPos(0, 64, 0), new BlockPos(ROW.length - 1, 64, 0), ROW, indices);

        // The map gives 5 stored stairs and 2 stored water buckets, which appear as each entry's
        // third value.
        List<MaterialList.Entry> before = MaterialList.compute(level, target, Integer.MIN_VALUE,
                Map.of("minecraft:oak_stairs", 5, "minecraft:water_bucket", 2));
        // Totals 3, 2, 1 and 1 give this order.
        assertEquals(List.of(Items.WATER_BUCKET, Blocks.OAK_STAIRS.asItem(), Blocks.RED_BED.asItem(), Blocks.OAK_DOOR.asItem()),
                before.stream().map(MaterialList.Entry::item).toList(), "largest total first");
        assertArrayEquals(new int[]{3, 3, 2}, entry(before, Items.WATER_BUCKET), "water, waterlogged stairs, cauldron");
        // The top-half stairs and the waterlogged stairs count one stairs item each.
        assertArrayEquals(new int[]{2, 2, 5}, entry(before, Blocks.OAK_STAIRS.asItem()), "a top half is its own block");
        // The foot and head cells of the bed count as one bed.
        assertArrayEquals(new int[]{1, 1, 0}, entry(before, Blocks.RED_BED.asItem()));
        assertArrayEquals(new int[]{1, 1, 0}, entry(before, Blocks.OAK_DOOR.asItem()));
        // Nothing is built yet, so no cell counts as done.
        assertEquals(0f, MaterialList.completion(level, target));

        // Build everything except the door's upper cell; dry stairs where wet ones are wanted.
        for (int x = 0; x < ROW.length; x++) {
            // Skips x 3, the door's upper cell, and places dry stairs at x 5 where waterlogged
            // stairs are wanted.
            if (x != 3) level.setBlock(new BlockPos(x, 64, 0), x == 5 ? STAIRS : ROW[x], Block.UPDATE_ALL);
        }
        List<MaterialList.Entry> after = MaterialList.compute(level, target);
        // Both stairs cells now hold stairs, so none remain even though one is dry.
        assertArrayEquals(new int[]{2, 0, 0}, entry(after, Blocks.OAK_STAIRS.asItem()));
        assertArrayEquals(new int[]{3, 1, 0}, entry(after, Items.WATER_BUCKET), "the dry stairs still need water");
        assertArrayEquals(new int[]{1, 0, 0}, entry(after, Blocks.OAK_DOOR.asItem()), "the upper cell costs no item");
        // The expected 6/8 implies 8 counted cells, the 9 minus the air. The door's upper cell and
        // the dry stairs are the two not done.
        assertEquals(6f / 8f, MaterialList.completion(level, target));
        assertEquals(1f, MaterialList.completion(level, target, 65), "a layer without cells counts as done");
    }
}
