// Plain stand-in for the game's net.minecraft.client.resources.model.ModelManager, written from this mod's calls.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.BlockStateModelSet;

/** The client's loaded models; only the block state models are asked for. */
public class ModelManager {
    private final BlockStateModelSet blockStateModelSet = new BlockStateModelSet();

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModelSet;
    }
}
