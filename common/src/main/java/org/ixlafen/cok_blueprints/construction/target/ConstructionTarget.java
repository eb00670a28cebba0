package org.ixlafen.cok_blueprints.construction.target;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * What a construction site should end up as: the wanted block state of every world position it
 * covers, within its bounds.
 */
public interface ConstructionTarget {

    /** The action the site was staged from. */
    enum Type { SCHEMATIC, CLIPBOARD, FILL, RESTORE }

    Type type();

    BlockPos boundsMin();

    BlockPos boundsMax();

    /** World position -> wanted state. Air entries are cells that must be cleared. */
    Map<BlockPos, BlockState> targetBlocks(Level level);

    /** World position -> block entity data to restore there; empty for targets without any. */
    default Map<BlockPos, CompoundTag> targetBlockEntities(Level level) {
        return Map.of();
    }
}
