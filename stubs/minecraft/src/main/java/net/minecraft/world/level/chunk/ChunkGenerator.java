// Plain stand-in for the game's net.minecraft.world.level.chunk.ChunkGenerator, written from this mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * The flat generator: bedrock at the bottom, stone up to y 59, dirt at 60..62, grass at 63 and air
 * above, the same in every column, so a level with the same seed always generates the same terrain.
 */
public class ChunkGenerator {
    private static final int SURFACE_Y = 63;

    /** A freshly generated chunk of the dimension. */
    public ChunkAccess generate(DimensionType type) {
        BlockState[] layers = new BlockState[type.height()];
        for (int i = 0; i < layers.length; i++) {
            int y = type.minY() + i;
            layers[i] = (i == 0 ? Blocks.BEDROCK : y < SURFACE_Y - 3 ? Blocks.STONE : y < SURFACE_Y ? Blocks.DIRT
                    : y == SURFACE_Y ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState();
        }
        return new ChunkAccess(type.minY(), layers);
    }
}
