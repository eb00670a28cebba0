/*
 * Tables the outcomes of TargetDiff.classify, which takes the wanted state first and the state
 * found in the world second, and returns a Kind. The cases cover air and replaceable blocks,
 * missing versus conflicting blocks, and the two ways of spelling a stair corner. They also cover
 * waterlogging, open and closed trapdoors and doors, liquid levels, and cauldron contents. The
 * water and lava helpers are checked for when a cell still needs or will later want a liquid.
 */
package org.ixlafen.cok_blueprints.construction;

import static org.ixlafen.cok_blueprints.construction.TargetDiff.classify;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.StairsShape;

import org.ixlafen.cok_blueprints.construction.TargetDiff.Kind;
import org.junit.jupiter.api.Test;

class TargetDiffTest {
    /**
     * Default states shared by every case below.
     */
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState WATER = Blocks.WATER.defaultBlockState();
    private static final BlockState LAVA = Blocks.LAVA.defaultBlockState();
    private static final BlockState CAULDRON = Blocks.CAULDRON.defaultBlockState();
    private static final BlockState WATER_CAULDRON = Blocks.WATER_CAULDRON.defaultBlockState();
    private static final BlockState LAVA_CAULDRON = Blocks.LAVA_CAULDRON.defaultBlockState();

    /**
     * Oak stairs with the given facing, shape and waterlogging; the other properties keep their
     * defaults.
     */
    private static BlockState stairs(Direction facing, StairsShape shape, boolean waterlogged) {
        return Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, facing)
                .setValue(BlockStateProperties.STAIRS_SHAPE, shape)
                .setValue(BlockStateProperties.WATERLOGGED, waterlogged);
    }

    @Test
    void classifiesAirHolesMatchesAndClearOrOccupiedCells() {
        // Wanted air is met by air and by replaceable water, but stone in the cell is a CONFLICT.
        assertEquals(Kind.MATCH, classify(AIR, AIR));
        assertEquals(Kind.MATCH, classify(AIR, WATER), "a replaceable block counts as an air hole");
        assertEquals(Kind.CONFLICT, classify(AIR, STONE));
        assertEquals(Kind.MATCH, classify(STONE, STONE));
        // Wanted stone over air or lava is MISSING, while dirt counts as a different block in the
        // way.
        assertEquals(Kind.MISSING, classify(STONE, AIR));
        assertEquals(Kind.MISSING, classify(STONE, LAVA));
        assertEquals(Kind.CONFLICT, classify(STONE, Blocks.DIRT.defaultBlockState()));
        // Same block with a different facing is WRONG_STATE.
        assertEquals(Kind.WRONG_STATE, classify(stairs(Direction.NORTH, StairsShape.STRAIGHT, false),
                stairs(Direction.SOUTH, StairsShape.STRAIGHT, false)));
    }

    @Test
    void leftAndRightSpellingsOfAStairCornerMatch() {
        // Counter-clockwise from north is west, from east is north.
        assertEquals(Kind.MATCH, classify(stairs(Direction.NORTH, StairsShape.INNER_LEFT, false),
                stairs(Direction.WEST, StairsShape.INNER_RIGHT, false)));
        // The match holds in both directions.
        assertEquals(Kind.MATCH, classify(stairs(Direction.WEST, StairsShape.INNER_RIGHT, false),
                stairs(Direction.NORTH, StairsShape.INNER_LEFT, false)));
        // Outer corners follow the same rule: east with left equals north with right.
        assertEquals(Kind.MATCH, classify(stairs(Direction.EAST, StairsShape.OUTER_LEFT, false),
                stairs(Direction.NORTH, StairsShape.OUTER_RIGHT, false)));
        // The same facing with the other side is a different corner.
        assertEquals(Kind.WRONG_STATE, classify(stairs(Direction.NORTH, StairsShape.INNER_LEFT, false),
                stairs(Direction.NORTH, StairsShape.INNER_RIGHT, false)));
        // An outer corner never matches an inner one, even with the swapped facing.
        assertEquals(Kind.WRONG_STATE, classify(stairs(Direction.NORTH, StairsShape.OUTER_LEFT, false),
                stairs(Direction.WEST, StairsShape.INNER_RIGHT, false)));
    }

    @Test
    void waterloggingAndOpenness() {
        BlockState dry = stairs(Direction.NORTH, StairsShape.STRAIGHT, false);
        BlockState wet = stairs(Direction.NORTH, StairsShape.STRAIGHT, true);
        // Wanted wet over found dry is NEEDS_WATER, but wanted dry over found wet is WRONG_STATE.
        assertEquals(Kind.NEEDS_WATER, classify(wet, dry));
        assertEquals(Kind.WRONG_STATE, classify(dry, wet));
        assertEquals(Kind.WRONG_STATE, classify(wet, stairs(Direction.EAST, StairsShape.STRAIGHT, false)),
                "waterlogged must be the only difference");
        // Wanted water is met by the waterlogged stairs.
        assertEquals(Kind.MATCH, classify(WATER, wet), "a waterlogged block satisfies wanted water");
        // Wet stairs wanted over air will want water later; once the wet stairs are there, nothing
        // more is wanted.
        assertTrue(TargetDiff.wantsWaterEventually(wet, AIR));
        assertFalse(TargetDiff.wantsWaterEventually(wet, wet));

        BlockState closed = Blocks.OAK_TRAPDOOR.defaultBlockState();
        BlockState open = closed.setValue(BlockStateProperties.OPEN, true);
        // Openness alone never makes a mismatch, in either direction, but a facing change still
        // does.
        assertEquals(Kind.MATCH, classify(open, closed));
        assertEquals(Kind.MATCH, classify(closed, open));
        assertEquals(Kind.WRONG_STATE, classify(open,
                closed.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH)));
        BlockState door = Blocks.OAK_DOOR.defaultBlockState();
        // Doors follow the same openness rule as trapdoors.
        assertEquals(Kind.MATCH, classify(door, door.setValue(BlockStateProperties.OPEN, true)));
    }

    @Test
    void liquidsAndCauldrons() {
        // Wanted water over air is NEEDS_WATER, and needsWater agrees.
        assertEquals(Kind.NEEDS_WATER, classify(WATER, AIR));
        assertTrue(TargetDiff.needsWater(WATER, AIR));
        assertEquals(Kind.NEEDS_LAVA, classify(LAVA, AIR));
        // Wanted lava over water still needs lava.
        assertEquals(Kind.NEEDS_LAVA, classify(LAVA, WATER));
        // Water at level 3 instead of the default level is WRONG_STATE.
        assertEquals(Kind.WRONG_STATE, classify(WATER, WATER.setValue(BlockStateProperties.LEVEL, 3)));
        // Filling an empty cauldron is a liquid need, not a block swap.
        assertEquals(Kind.NEEDS_WATER, classify(WATER_CAULDRON, CAULDRON));
        assertEquals(Kind.NEEDS_LAVA, classify(LAVA_CAULDRON, CAULDRON));
        // A cauldron holding the other liquid is a CONFLICT.
        assertEquals(Kind.CONFLICT, classify(WATER_CAULDRON, LAVA_CAULDRON));
        // Wanted empty cauldron over air is MISSING.
        assertEquals(Kind.MISSING, classify(CAULDRON, AIR));
        // A lava cauldron wanted over an empty one wants lava later; once it holds lava, it does
        // not.
        assertTrue(TargetDiff.wantsLavaEventually(LAVA_CAULDRON, CAULDRON));
        assertFalse(TargetDiff.wantsLavaEventually(LAVA_CAULDRON, LAVA_CAULDRON));
    }
}
