package org.ixlafen.cok_blueprints.construction.target;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.util.ShapeFill;

/**
 * A shape between two corners filled with one block state, as the fill action would write it.
 * Modes other than hollow (1) and walls (2) stage a solid shape.
 */
public record FillTarget(BlockPos p1, BlockPos p2, String blockName, String blockStateProps,
                         int shapeOrdinal, int mode, int rotationIndex) implements ConstructionTarget {

    @Override
    public Type type() {
        return Type.FILL;
    }

    /** The corner of the shape's cells; an odd rotation can move the box off the two corners. */
    @Override
    public BlockPos boundsMin() {
        Set<BlockPos> cells = cells();
        if (cells.isEmpty()) {
            return new BlockPos(Math.min(p1.getX(), p2.getX()), Math.min(p1.getY(), p2.getY()), Math.min(p1.getZ(), p2.getZ()));
        }
        return new BlockPos(cells.stream().mapToInt(BlockPos::getX).min().getAsInt(),
                cells.stream().mapToInt(BlockPos::getY).min().getAsInt(),
                cells.stream().mapToInt(BlockPos::getZ).min().getAsInt());
    }

    @Override
    public BlockPos boundsMax() {
        Set<BlockPos> cells = cells();
        if (cells.isEmpty()) {
            return new BlockPos(Math.max(p1.getX(), p2.getX()), Math.max(p1.getY(), p2.getY()), Math.max(p1.getZ(), p2.getZ()));
        }
        return new BlockPos(cells.stream().mapToInt(BlockPos::getX).max().getAsInt(),
                cells.stream().mapToInt(BlockPos::getY).max().getAsInt(),
                cells.stream().mapToInt(BlockPos::getZ).max().getAsInt());
    }

    @Override
    public Map<BlockPos, BlockState> targetBlocks(Level level) {
        // An unknown block name resolves to air, which the registry hands out for unknown ids.
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockName));
        BlockState state = ShapeFill.applyProperties(block, block.defaultBlockState(), blockStateProps);
        Map<BlockPos, BlockState> out = new LinkedHashMap<>();
        for (BlockPos pos : cells()) out.put(pos, state);
        return out;
    }

    private Set<BlockPos> cells() {
        return ShapeFill.collect(p1, p2, shapeOrdinal, mode, rotationIndex);
    }
}
