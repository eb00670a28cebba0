package org.ixlafen.cok_blueprints.construction.target;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.util.SeedTerrain;

/**
 * The seed terrain of a box, captured once: a palette of states and one palette index per cell,
 * cells ordered x fastest, then y, then z. Index -1 marks a cell the capture left out (below the
 * surface in a surface-only restore).
 */
public record RestoreTarget(BlockPos min, BlockPos max, BlockState[] palette, int[] indices) implements ConstructionTarget {

    private static final int NONE = -1;

    /** Generates the seed terrain of the box between the corners through {@link SeedTerrain}. */
    public static RestoreTarget capture(ServerLevel level, BlockPos from, BlockPos to, boolean surfaceOnly) throws Exception {
        BlockPos min = new BlockPos(Math.min(from.getX(), to.getX()), Math.min(from.getY(), to.getY()), Math.min(from.getZ(), to.getZ()));
        BlockPos max = new BlockPos(Math.max(from.getX(), to.getX()), Math.max(from.getY(), to.getY()), Math.max(from.getZ(), to.getZ()));
        Map<BlockPos, BlockState> seed = SeedTerrain.capture(level, min.getX(), min.getY(), min.getZ(),
                max.getX(), max.getY(), max.getZ(), surfaceOnly);
        Map<BlockState, Integer> ids = new LinkedHashMap<>();
        List<BlockState> palette = new ArrayList<>();
        int[] indices = new int[volume(min, max)];
        int i = 0;
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            BlockState state = seed.get(pos);
            indices[i++] = state == null ? NONE : ids.computeIfAbsent(state, s -> {
                palette.add(s);
                return palette.size() - 1;
            });
        }
        return new RestoreTarget(min, max, palette.toArray(new BlockState[0]), indices);
    }

    /** Whether there is one index per cell of the box, each -1 or inside the palette. */
    public boolean isValid() {
        if (indices.length != volume(min, max)) return false;
        for (int index : indices) {
            if (index < NONE || index >= palette.length) return false;
        }
        return true;
    }

    @Override
    public Type type() {
        return Type.RESTORE;
    }

    @Override
    public BlockPos boundsMin() {
        return min;
    }

    @Override
    public BlockPos boundsMax() {
        return max;
    }

    @Override
    public Map<BlockPos, BlockState> targetBlocks(Level level) {
        Map<BlockPos, BlockState> out = new LinkedHashMap<>();
        if (!isValid()) return out;
        int i = 0;
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            int index = indices[i++];
            if (index != NONE) out.put(pos.immutable(), palette[index]);
        }
        return out;
    }

    /** Cells in the box; -1 when the box is too large to index. */
    private static int volume(BlockPos min, BlockPos max) {
        long v = (long) (max.getX() - min.getX() + 1) * (max.getY() - min.getY() + 1) * (max.getZ() - min.getZ() + 1);
        return v > Integer.MAX_VALUE || v < 0 ? -1 : (int) v;
    }
}
