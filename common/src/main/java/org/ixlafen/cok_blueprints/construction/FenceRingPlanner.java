package org.ixlafen.cok_blueprints.construction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.registries.CoKBlocks;

/** Computes the perimeter fence ring around a construction site's bounds. */
public final class FenceRingPlanner {

    /** How far above the bounded top the ground scan starts. */
    private static final int SCAN_ABOVE = 2;
    /** How far below the bounded base we scan for solid ground. */
    private static final int SCAN_BELOW_BASE = 4;

    private FenceRingPlanner() {}

    /**
     * Plans the perimeter ring one block outside the bounds: a post at every integer
     * (x,z) on the four perimeter lines, each placed at the ground height of its own column.
     */
    public static List<BlockPos> plan(ServerLevel level, BlockPos boundsMin, BlockPos boundsMax) {
        // The ring runs one block outside the bounds on every side.
        int minX = boundsMin.getX() - 1;
        int maxX = boundsMax.getX() + 1;
        int minZ = boundsMin.getZ() - 1;
        int maxZ = boundsMax.getZ() + 1;
        int topY = boundsMax.getY();
        int baseY = boundsMin.getY();

        // Example: bounds x 0..2, z 0..1 give ring x -1..3 and z -1..2. That is 2×5 edge posts
        // plus 2×2 side posts, 14 in total, with no duplicate corners.
        List<BlockPos> ring = new ArrayList<>();
        // North and south edges, full width including the corners.
        for (int x = minX; x <= maxX; x++) {
            ring.add(new BlockPos(x, groundY(level, x, minZ, topY, baseY), minZ));
            ring.add(new BlockPos(x, groundY(level, x, maxZ, topY, baseY), maxZ));
        }
        // West and east edges, corners already covered.
        for (int z = minZ + 1; z < maxZ; z++) {
            ring.add(new BlockPos(minX, groundY(level, minX, z, topY, baseY), z));
            ring.add(new BlockPos(maxX, groundY(level, maxX, z, topY, baseY), z));
        }
        return ring;
    }

    /**
     * For a column (x,z), scans from just above the bounded top down to just under the bounded
     * base for the first block that is replaceable (the fence occupies it) and sits on a solid,
     * non-replaceable block without fluid. Falls back to the bounded base y.
     */
    public static int groundY(ServerLevel level, int x, int z, int topY, int baseY) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int floor = baseY - SCAN_BELOW_BASE;
        // Scans from topY+2 down to baseY-4 inclusive. The first match from the top wins, so the
        // highest ground in range is used.
        for (int y = topY + SCAN_ABOVE; y >= floor; y--) {
            p.set(x, y, z);
            BlockState here = level.getBlockState(p);
            // Reuses the same mutable position for the block below.
            p.setY(y - 1);
            BlockState below = level.getBlockState(p);
            boolean standOn = !below.isAir() && !below.canBeReplaced()
                    && below.getFluidState().isEmpty();
            if (here.canBeReplaced() && standOn) return y;
        }
        // Without ground in range, the post is placed at baseY regardless of what occupies it.
        return baseY;
    }

    /** How far down the column findFencePost searches for a post. */
    private static final int FALL_SEARCH_RANGE = 64;

    /**
     * Locates a construction-fence post near {@code lastKnown}: scans the column downward from
     * the recorded position, at most {@link #FALL_SEARCH_RANGE} blocks and not below the world
     * bottom, and returns the first construction fence found; {@code null} when there is none.
     */
    public static BlockPos findFencePost(ServerLevel level, BlockPos lastKnown) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(
                lastKnown.getX(), lastKnown.getY(), lastKnown.getZ());
        // Never scans below the world's minimum y.
        int bottom = Math.max(level.getMinY(), lastKnown.getY() - FALL_SEARCH_RANGE);
        // The recorded position itself is checked first.
        for (int y = lastKnown.getY(); y >= bottom; y--) {
            p.setY(y);
            if (level.getBlockState(p).is(CoKBlocks.CONSTRUCTION_FENCE.get())) {
                return p.immutable();
            }
        }
        return null;
    }
}
