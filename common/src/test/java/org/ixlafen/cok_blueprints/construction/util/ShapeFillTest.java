package org.ixlafen.cok_blueprints.construction.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.StairsShape;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload.Shape;
import org.junit.jupiter.api.Test;

/**
 * Counts worked out by hand from the shape rules: a 5-wide box has centre offsets -2..2 and radius
 * 2.5, so a cell is inside a circle when a^2 + c^2 <= 6 and the cells at offset 2 are the rim.
 */
class ShapeFillTest {

    private static int count(Shape shape, int mode, BlockPos a, BlockPos b) {
        return ShapeFill.collect(a, b, shape.ordinal(), mode, 0).size();
    }

    /** Filled, hollow and walls counts, in that order. */
    private static List<Integer> counts(Shape shape, BlockPos a, BlockPos b) {
        return List.of(count(shape, FillRegionPayload.FILLED, a, b), count(shape, FillRegionPayload.HOLLOW, a, b),
                count(shape, FillRegionPayload.WALLS, a, b));
    }

    @Test
    void eachShapeInEachMode() {
        BlockPos o = BlockPos.ZERO;
        // 3x3x3 box: 27 cells, the shell drops only the centre, walls drop the centre column.
        assertEquals(List.of(27, 26, 24), counts(Shape.BOX, new BlockPos(2, 2, 2), o));
        // Keep and destroy shape like a solid fill.
        assertEquals(27, count(Shape.BOX, FillRegionPayload.KEEP, o, new BlockPos(2, 2, 2)));
        assertEquals(27, count(Shape.BOX, FillRegionPayload.DESTROY, o, new BlockPos(2, 2, 2)));

        BlockPos cube5 = new BlockPos(4, 4, 4);
        // 125 offsets less the 44 with two or three coordinates at +-2; the shell drops the inner
        // 3x3x3; walls keep the cells at horizontal offset 2 (81 minus 9 columns of 5).
        assertEquals(List.of(81, 54, 36), counts(Shape.SPHERE, o, cube5));

        BlockPos flat = new BlockPos(4, 2, 4);
        // 21 cells per layer over 3 layers; hollow keeps top and bottom plus the 12-cell rim of the middle.
        assertEquals(List.of(63, 54, 36), counts(Shape.CYLINDER, o, flat));
        // A disc is the bottom layer only; any other mode leaves the rim.
        assertEquals(List.of(21, 12, 12), counts(Shape.DISC, o, flat));
        assertTrue(ShapeFill.collect(o, flat, Shape.DISC.ordinal(), FillRegionPayload.FILLED, 0).stream()
                .allMatch(p -> p.getY() == 0));

        // Layers of 5x5, 3x3 and 1; hollow keeps the base, the 8 outer cells of the middle and the
        // apex; walls keep the 16 outer base cells instead of the whole base.
        assertEquals(List.of(35, 34, 25), counts(Shape.PYRAMID, o, flat));
        assertEquals(Set.of(new BlockPos(2, 2, 2)),
                Set.copyOf(ShapeFill.collect(o, flat, Shape.PYRAMID.ordinal(), FillRegionPayload.FILLED, 0).stream()
                        .filter(p -> p.getY() == 2).toList()));
    }

    @Test
    void oddRotationSwapsTheHorizontalExtentsAboutTheCentre() {
        BlockPos a = new BlockPos(0, 0, 0), b = new BlockPos(4, 0, 2);
        Set<BlockPos> turned = ShapeFill.collect(a, b, Shape.BOX.ordinal(), FillRegionPayload.FILLED, 1);
        // X 0..4 by Z 0..2 becomes X 1..3 by Z -1..3 around the same centre (2, 1).
        assertEquals(15, turned.size());
        assertTrue(turned.contains(new BlockPos(1, 0, -1)) && turned.contains(new BlockPos(3, 0, 3)));
        assertFalse(turned.contains(new BlockPos(0, 0, 0)));
        assertEquals(turned, ShapeFill.collect(a, b, Shape.BOX.ordinal(), FillRegionPayload.FILLED, 3));
        assertEquals(ShapeFill.collect(a, b, Shape.BOX.ordinal(), FillRegionPayload.FILLED, 0),
                ShapeFill.collect(a, b, Shape.BOX.ordinal(), FillRegionPayload.FILLED, 2));
        assertTrue(ShapeFill.collect(a, b, Shape.BOX.ordinal(), FillRegionPayload.FILLED, 2).contains(new BlockPos(4, 0, 0)));
        // Extents of unequal parity: 4 x 1 turns into 1 x 4, a cylinder as whole as the unturned one.
        BlockPos row = new BlockPos(3, 0, 0);
        assertEquals(Set.of(new BlockPos(1, 0, -2), new BlockPos(1, 0, -1), new BlockPos(1, 0, 0), new BlockPos(1, 0, 1)),
                ShapeFill.collect(a, row, Shape.BOX.ordinal(), FillRegionPayload.FILLED, 1));
        assertEquals(4, ShapeFill.collect(a, row, Shape.CYLINDER.ordinal(), FillRegionPayload.FILLED, 1).size());
    }

    @Test
    void appliesKnownPropertiesAndSkipsTheRest() {
        BlockState stairs = ShapeFill.applyProperties(Blocks.OAK_STAIRS, Blocks.OAK_STAIRS.defaultBlockState(),
                "facing=west, half=top,bogus=1,shape=nope,open");
        assertEquals(Direction.WEST, stairs.getValue(BlockStateProperties.HORIZONTAL_FACING));
        assertEquals(Half.TOP, stairs.getValue(BlockStateProperties.HALF));
        assertEquals(StairsShape.STRAIGHT, stairs.getValue(BlockStateProperties.STAIRS_SHAPE));
    }
}
