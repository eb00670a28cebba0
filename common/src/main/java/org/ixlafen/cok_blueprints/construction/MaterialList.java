package org.ixlafen.cok_blueprints.construction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;

import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget;

/**
 * Which items are needed to finish a construction target, and how many are still missing.
 */
public final class MaterialList {

    /** {@code remaining} = cells still to build; {@code stored} = how many are already stored. */
    public record Entry(Item item, int total, int remaining, int stored) {}

    private MaterialList() {}

    /** Whole target, with nothing stored. */
    public static List<Entry> compute(Level world, ConstructionTarget target) {
        return compute(world, target, Integer.MIN_VALUE, Map.of());
    }

    /** One layer only ({@link Integer#MIN_VALUE} = all of them), with nothing stored. */
    public static List<Entry> compute(Level world, ConstructionTarget target, int layerY) {
        return compute(world, target, layerY, Map.of());
    }

    /**
     * One layer only ({@link Integer#MIN_VALUE} = all of them). Cells that want water or lava
     * (liquid blocks, waterlogged blocks, filled cauldrons) additionally count one bucket each.
     * {@code storedById} maps item registry ids to stored counts; missing ids count as 0.
     * Entries are sorted by total, largest first.
     */
    public static List<Entry> compute(Level world, ConstructionTarget target, int layerY,
            Map<String, Integer> storedById) {
        // Maps each item to {total cells, cells still to build}. Insertion order is first-seen
        // order, and that order survives the stable sort below for equal totals.
        Map<Item, int[]> acc = new LinkedHashMap<>();
        for (Map.Entry<BlockPos, BlockState> e : target.targetBlocks(world).entrySet()) {
            BlockPos pos = e.getKey();
            // Integer.MIN_VALUE means every layer, so a real layer at that Y cannot be selected on
            // its own.
            if (layerY != Integer.MIN_VALUE && pos.getY() != layerY) continue;
            BlockState want = e.getValue();
            if (want.isAir()) continue;
            BlockState actual = world.getBlockState(pos);

            Item item = want.getBlock().asItem();
            // Blocks with no item form add nothing here. A multi-cell block counts only in one of
            // its cells.
            if (item != Items.AIR && !isDuplicateFootprintCell(want)) {
                int[] c = acc.computeIfAbsent(item, i -> new int[]{0, 0});
                c[0]++;
                // Only the block is compared, not its state, so a right block in the wrong state
                // counts as built.
                if (want.getBlock() != actual.getBlock()) c[1]++;
            }
            // The bucket is counted on top of the block item. For example, a waterlogged slab
            // needs one slab and one water bucket.
            Item liquidBucket = liquidBucketFor(want);
            if (liquidBucket != null) {
                int[] w = acc.computeIfAbsent(liquidBucket, i -> new int[]{0, 0});
                w[0]++;
                if (!liquidSatisfied(want, actual)) w[1]++;
            }
        }

        List<Entry> out = new ArrayList<>(acc.size());
        for (Map.Entry<Item, int[]> e : acc.entrySet()) {
            // Stored counts are looked up by the item's registry id string. They are reported
            // beside remaining and are not subtracted from it.
            int stored = storedById.getOrDefault(
                    BuiltInRegistries.ITEM.getKey(e.getKey()).toString(), 0);
            out.add(new Entry(e.getKey(), e.getValue()[0], e.getValue()[1], stored));
        }
        // List.sort is stable, so items with equal totals keep their first-seen order.
        out.sort(Comparator.comparingInt(Entry::total).reversed());
        return out;
    }

    /**
     * Multi-cell blocks (beds, doors, tall plants, ...) may be recorded in every cell they occupy.
     * Only the cell whose "part"/"half" value equals the block's default state is counted, so each
     * such block costs one item.
     */
    private static final List<String> MULTI_CELL_PROPERTY_NAMES = List.of("part", "half");

    /**
     * True for a cell whose "part" or "half" value differs from the default state. A block with
     * neither property, or a stairs/trapdoor "half" (top or bottom, one cell), always counts.
     */
    private static boolean isDuplicateFootprintCell(BlockState want) {
        Block block = want.getBlock();
        for (String name : MULTI_CELL_PROPERTY_NAMES) {
            Property<?> property =
                    block.getStateDefinition().getProperty(name);
            if (property == null || !want.hasProperty(property) || want.getValue(property) instanceof Half) continue;
            if (!want.getValue(property).equals(block.defaultBlockState().getValue(property))) return true;
        }
        return false;
    }

    /**
     * Null means the cell needs no bucket.
     */
    private static Item liquidBucketFor(BlockState want) {
        if (want.is(Blocks.WATER_CAULDRON)) return Items.WATER_BUCKET;
        if (want.is(Blocks.LAVA_CAULDRON)) return Items.LAVA_BUCKET;
        if (wantsWater(want)) return Items.WATER_BUCKET;
        if (wantsLava(want)) return Items.LAVA_BUCKET;
        return null;
    }

    /**
     * Only called for cells where liquidBucketFor returned a bucket.
     */
    private static boolean liquidSatisfied(BlockState want, BlockState world) {
        if (want.is(Blocks.WATER_CAULDRON)) return world.is(Blocks.WATER_CAULDRON);
        if (want.is(Blocks.LAVA_CAULDRON)) return world.is(Blocks.LAVA_CAULDRON);
        if (wantsLava(want)) return hasLava(world);
        // Water in the cell counts whether it is a water block or a waterlogged block.
        return hasWater(world);
    }

    private static boolean wantsWater(BlockState want) {
        // && binds tighter than ||, so this reads: a water block, or (has WATERLOGGED and it is
        // true).
        return want.is(Blocks.WATER) || want.hasProperty(BlockStateProperties.WATERLOGGED)
                && want.getValue(BlockStateProperties.WATERLOGGED);
    }

    private static boolean hasWater(BlockState world) {
        return world.is(Blocks.WATER) || world.hasProperty(BlockStateProperties.WATERLOGGED)
                && world.getValue(BlockStateProperties.WATERLOGGED);
    }

    private static boolean wantsLava(BlockState want) {
        return want.is(Blocks.LAVA);
    }

    private static boolean hasLava(BlockState world) {
        return world.is(Blocks.LAVA);
    }

    /** Fraction of non-air target cells already in place; 1.0 when there are none. */
    public static float completion(Level world, ConstructionTarget target) {
        return completion(world, target, Integer.MIN_VALUE);
    }

    public static float completion(Level world, ConstructionTarget target, int layerY) {
        int total = 0, done = 0;
        for (Map.Entry<BlockPos, BlockState> e : target.targetBlocks(world).entrySet()) {
            BlockPos pos = e.getKey();
            if (layerY != Integer.MIN_VALUE && pos.getY() != layerY) continue;
            BlockState want = e.getValue();
            if (want.isAir()) continue;
            total++;
            // This uses the stricter state-aware check from TargetDiff. Compute only compares
            // blocks, so the two can disagree on a cell in the wrong state.
            if (TargetDiff.classify(want, world.getBlockState(pos)) == TargetDiff.Kind.MATCH) done++;
        }
        // An empty selection counts as finished, which also avoids dividing by zero.
        return total == 0 ? 1f : (float) done / total;
    }
}
