// Plain stand-in for the game's net.minecraft.world.level.block.StairBlock, written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;

public class StairBlock extends Block {
    /**
     * The game's constructor takes a base state and Properties, while this one takes none.
     */
    public StairBlock() {
        super(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.HALF, BlockStateProperties.STAIRS_SHAPE,
                BlockStateProperties.WATERLOGGED);
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.HALF, Half.BOTTOM)
                .setValue(BlockStateProperties.WATERLOGGED, false));
    }
}
