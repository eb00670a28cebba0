/*
 * Defines a fence-post block whose state holds four horizontal side flags and a waterlogged flag,
 * all false by default. connectionsFor reads the four neighbours of a position and returns a state
 * with each side flag set. It only builds and returns that state, so the caller must place it in
 * the level.
 */
package org.ixlafen.cok_blueprints.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** The fence ringing a construction site: a fence post joined to the construction fences beside it. */
public class ConstructionFenceBlock extends Block {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Only the four horizontal sides are tracked. Map.of has no fixed order, but each side is set
     * on its own, so the order does not matter.
     */
    private static final Map<Direction, BooleanProperty> SIDES = Map.of(
            Direction.NORTH, BlockStateProperties.NORTH, Direction.EAST, BlockStateProperties.EAST,
            Direction.SOUTH, BlockStateProperties.SOUTH, Direction.WEST, BlockStateProperties.WEST);

    public ConstructionFenceBlock(Properties properties) {
        super(properties);
        // Every property set here must also be added in createBlockStateDefinition, or setValue
        // fails.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.NORTH, false)
                .setValue(BlockStateProperties.EAST, false).setValue(BlockStateProperties.SOUTH, false)
                .setValue(BlockStateProperties.WEST, false).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH,
                BlockStateProperties.WEST, WATERLOGGED);
    }

    /** {@code state} with each side joined where the neighbour on that side is a construction fence. */
    public static BlockState connectionsFor(Level level, BlockPos pos, BlockState state) {
        for (Map.Entry<Direction, BooleanProperty> side : SIDES.entrySet()) {
            // A neighbour joins only if its block is a ConstructionFenceBlock or a subclass of it.
            // For example, with construction fences to the north and east, NORTH and EAST become
            // true and SOUTH and WEST become false.
            boolean joined = level.getBlockState(pos.relative(side.getKey())).getBlock() instanceof ConstructionFenceBlock;
            // BlockState is immutable, so the result is reassigned on each pass.
            state = state.setValue(side.getValue(), joined);
        }
        return state;
    }
}
