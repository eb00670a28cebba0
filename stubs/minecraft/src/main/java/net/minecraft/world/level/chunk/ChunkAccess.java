// Plain stand-in for the game's net.minecraft.world.level.chunk.ChunkAccess, written from this mod's calls.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block states of one chunk in 16-high sections. A section reads as its generated layers until
 * a block in it is set; then it gets its own 4096 states.
 */
public class ChunkAccess {
    private final int minY;
    private final BlockState[] layers;
    private final BlockState[][] sections;

    public ChunkAccess(int minY, BlockState[] layers) {
        this.minY = minY;
        this.layers = layers;
        this.sections = new BlockState[(layers.length + 15) >> 4][];
    }

    /** Air outside the height range. */
    public BlockState getBlockState(BlockPos pos) {
        int i = pos.getY() - minY;
        if (i < 0 || i >= layers.length) return Blocks.AIR.defaultBlockState();
        BlockState[] section = sections[i >> 4];
        return section == null ? layers[i] : section[index(pos)];
    }

    /** Sets the state; returns the one it replaced, or null when pos is out of range or nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        int i = pos.getY() - minY;
        if (i < 0 || i >= layers.length || old.equals(state)) return null;
        BlockState[] section = sections[i >> 4];
        if (section == null) {
            section = sections[i >> 4] = new BlockState[4096];
            for (int y = 0; y < 16; y++) {
                int layer = Math.min((i & ~15) + y, layers.length - 1);
                Arrays.fill(section, y << 8, (y + 1) << 8, layers[layer]);
            }
        }
        section[index(pos)] = state;
        return old;
    }

    /** y, then z, then x within the section. */
    private int index(BlockPos pos) {
        return ((pos.getY() - minY) & 15) << 8 | (pos.getZ() & 15) << 4 | (pos.getX() & 15);
    }
}
