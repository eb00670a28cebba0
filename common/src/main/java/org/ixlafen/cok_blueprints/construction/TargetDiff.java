package org.ixlafen.cok_blueprints.construction;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.material.Fluids;

/**
 * Classifies one blueprint cell against the world: done, missing, or blocked.
 */
public final class TargetDiff {

    /** How this cell relates to what the blueprint expects. */
    public enum Kind {
        /** Nothing to do: already as charted, or an intentional air hole. */
        MATCH,
        /** Empty or replaceable: a material is needed here. */
        MISSING,
        /** The blueprint wants water here that is not present yet. */
        NEEDS_WATER,
        /** The blueprint wants lava here that is not present yet. */
        NEEDS_LAVA,
        /** The right block, but in a different state. */
        WRONG_STATE,
        /** Occupied by a different block. */
        CONFLICT
    }

    private TargetDiff() {}

    /**
     * The order of the checks matters: air, exact match, same block, liquids, cauldrons, then
     * clear or occupied.
     */
    public static Kind classify(BlockState want, BlockState world) {
        // Left-handed corner stairs are mapped to the equivalent right-handed shape so that both
        // spellings of the same corner compare equal.
        want = canonicalizeStairShape(want);
        // Both sides are canonicalized before any equals call, so a left and a right spelling of
        // the same corner compare equal.
        world = canonicalizeStairShape(world);

        // A replaceable block is treated the same as air, both for air holes and for missing
        // cells.
        boolean worldClear = world.isAir() || world.canBeReplaced();

        if (want.isAir()) return worldClear ? Kind.MATCH : Kind.CONFLICT;
        if (world.equals(want)) return Kind.MATCH;

        boolean wantIsWater = want.is(Blocks.WATER);
        boolean wantIsLava = want.is(Blocks.LAVA);

        // Same block, different properties: a waterlogged difference alone is reported as a
        // water need (or a wrong state when the world is wet but the blueprint is not).
        if (want.getBlock() == world.getBlock()) {
            if (want.hasProperty(BlockStateProperties.WATERLOGGED)
                    && world.hasProperty(BlockStateProperties.WATERLOGGED)) {
                boolean wantWl = want.getValue(BlockStateProperties.WATERLOGGED);
                boolean worldWl = world.getValue(BlockStateProperties.WATERLOGGED);
                // This only applies when WATERLOGGED is the sole difference: copying the world's
                // value into want must yield the world state.
                if (wantWl != worldWl
                        && want.setValue(BlockStateProperties.WATERLOGGED, worldWl).equals(world)) {
                    return wantWl ? Kind.NEEDS_WATER : Kind.WRONG_STATE;
                }
            }
            // Openable blocks match regardless of whether they are open or closed.
            if (want.hasProperty(BlockStateProperties.OPEN)
                    && world.hasProperty(BlockStateProperties.OPEN)
                    && want.setValue(BlockStateProperties.OPEN, world.getValue(BlockStateProperties.OPEN)).equals(world)) {
                return Kind.MATCH;
            }
            // Any other property difference on the same block ends here, including different water
            // or lava levels.
            return Kind.WRONG_STATE;
        }

        // The fluid state is checked, so a waterlogged block in the world satisfies a wanted water
        // block.
        if (wantIsWater) return world.getFluidState().is(Fluids.WATER) ? Kind.MATCH : Kind.NEEDS_WATER;
        if (wantIsLava) return world.getFluidState().is(Fluids.LAVA) ? Kind.MATCH : Kind.NEEDS_LAVA;

        // An empty cauldron where a filled one is wanted only needs its liquid.
        if (want.is(Blocks.WATER_CAULDRON) && world.is(Blocks.CAULDRON)) return Kind.NEEDS_WATER;
        if (want.is(Blocks.LAVA_CAULDRON) && world.is(Blocks.CAULDRON)) return Kind.NEEDS_LAVA;

        return worldClear ? Kind.MISSING : Kind.CONFLICT;
    }

    private static BlockState canonicalizeStairShape(BlockState state) {
        if (!(state.getBlock() instanceof StairBlock)) return state;
        if (!state.hasProperty(BlockStateProperties.STAIRS_SHAPE)
                || !state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return state;
        }

        StairsShape shape = state.getValue(BlockStateProperties.STAIRS_SHAPE);
        // Example: INNER_LEFT facing north becomes INNER_RIGHT facing west, because
        // counter-clockwise from north is west.
        StairsShape rightShape = shape == StairsShape.INNER_LEFT ? StairsShape.INNER_RIGHT
                : shape == StairsShape.OUTER_LEFT ? StairsShape.OUTER_RIGHT : null;
        // Straight and right-handed shapes are returned unchanged.
        if (rightShape == null) return state;

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return state
                .setValue(BlockStateProperties.HORIZONTAL_FACING, facing.getCounterClockWise())
                .setValue(BlockStateProperties.STAIRS_SHAPE, rightShape);
    }

    /** Whether the cell is classified as {@link Kind#NEEDS_WATER}. */
    public static boolean needsWater(BlockState want, BlockState world) {
        return classify(want, world) == Kind.NEEDS_WATER;
    }

    /**
     * Whether finishing this cell will still call for water. Unlike {@link #needsWater}, this also
     * covers a waterlogged block whose cell is still empty (classified as MISSING).
     */
    public static boolean wantsWaterEventually(BlockState want, BlockState world) {
        if (want.is(Blocks.WATER)) return !world.getFluidState().is(Fluids.WATER);
        if (want.is(Blocks.WATER_CAULDRON)) return !world.is(Blocks.WATER_CAULDRON);
        if (want.hasProperty(BlockStateProperties.WATERLOGGED) && want.getValue(BlockStateProperties.WATERLOGGED)) {
            // A cell that already holds water counts as wet, even when it holds a different block.
            boolean alreadyWet =
                    (want.getBlock() == world.getBlock()
                            && world.hasProperty(BlockStateProperties.WATERLOGGED)
                            && world.getValue(BlockStateProperties.WATERLOGGED))
                            || world.getFluidState().is(Fluids.WATER);
            return !alreadyWet;
        }
        return false;
    }

    /** Whether finishing this cell will still call for lava, as a lava block or cauldron content. */
    public static boolean wantsLavaEventually(BlockState want, BlockState world) {
        if (want.is(Blocks.LAVA)) return !world.getFluidState().is(Fluids.LAVA);
        return want.is(Blocks.LAVA_CAULDRON) && !world.is(Blocks.LAVA_CAULDRON);
    }
}
