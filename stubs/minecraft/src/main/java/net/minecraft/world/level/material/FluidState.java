// Plain stand-in for the game's net.minecraft.world.level.material.FluidState, written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The fluid a block state holds, {@link Fluids#EMPTY} for none. */
public record FluidState(Fluid type) {
    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    /** The block left when the holder is removed: water, lava or air. */
    public BlockState createLegacyBlock() {
        return (type == Fluids.WATER ? Blocks.WATER : type == Fluids.LAVA ? Blocks.LAVA : Blocks.AIR).defaultBlockState();
    }
}
