/*
 * Exercises client-side rules with no server running. A site is built from a saved
 * ConstructionSite tag and checked for per-layer visibility and enclosed-cell hiding. A
 * PlacementState's bounds must hold every rotated cell. InsertShapeState bounds depend on offset
 * and size but not rotation. CommandHistory keeps ten entries in each of its two stacks; that
 * history is static state shared by every caller, so its test drains it first.
 */
package org.ixlafen.cok_blueprints.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.target.FillTarget;
import org.ixlafen.cok_blueprints.placement.InsertShapeState;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.junit.jupiter.api.Test;

/** Client rules: a site's layer filter and hidden cells, ghost bounds, the history depth. */
class ClientRulesTest {

    @Test
    void siteShowsOneLayerAndHidesOnlyEnclosedCells() {
        // The box spans 4 cells in x (0..3), 3 in y (64..66) and 3 in z (0..2).
        BlockPos min = new BlockPos(0, 64, 0), max = new BlockPos(3, 66, 2);
        FillTarget fill = new FillTarget(min, max, "minecraft:stone", "", 0, 0, 0);
        // The site passes through save() and fromNbt, so the client reads the same tag form the
        // server writes.
        ClientConstructionSite site = ClientConstructionSite.fromNbt(new ConstructionSite(UUID.randomUUID(), fill,
                min, max, new BlockPos(4, 64, 0), List.of(), null, "Dev").save());

        // One layer per y level: 66 - 64 + 1 = 3.
        assertEquals(3, site.layerCount());
        assertTrue(site.layerVisible(64) && site.layerVisible(66));
        // Filter index 1 is the second layer from the bottom, y 65; the other two layers then
        // report hidden.
        site.setLayerFilter(1);
        assertTrue(site.layerVisible(65));
        assertFalse(site.layerVisible(64) || site.layerVisible(66));

        // A solid 4x3x3 box: only the two middle cells have planned blocks on all six sides.
        assertEquals(Set.of(new BlockPos(1, 65, 1), new BlockPos(2, 65, 1)), site.hiddenPositions(null));
    }

    @Test
    void placementBoundsHoldEveryRotatedCellAfterOffset() {
        // 4 wide (x), 2 high, 3 long (z).
        BlockState[] blocks = new BlockState[4 * 2 * 3];
        Arrays.fill(blocks, Blocks.STONE.defaultBlockState());
        // A 4 x 2 x 3 schematic of solid stone anchored at (10,64,10).
        PlacementState p = new PlacementState("hut", new SchematicData("hut", 4, 2, 3, blocks, 0, 0, 0), new BlockPos(10, 64, 10));
        // The offset moves the minimum corner to (11, 64, 8), and the loop expects it to stay
        // there for every rotation.
        p.adjustOffset(1, 0, -2);

        for (int rot = 0; rot < 4; rot++) {
            BlockPos lo = p.getBoundsMin(), hi = p.getBoundsMax();
            assertEquals(new BlockPos(11, 64, 8), lo);
            // Even rotations keep width 4 on x and length 3 on z, giving max (11+3, 65, 8+2); odd
            // rotations swap them, giving (11+2, 65, 8+3).
            assertEquals(rot % 2 == 0 ? new BlockPos(14, 65, 10) : new BlockPos(13, 65, 11), hi, "rotation " + rot);
            int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
            for (int x = 0; x < 4; x++) {
                for (int z = 0; z < 3; z++) {
                    // Rotation turns only x and z, so local y 1 always lands at 64 + 1.
                    BlockPos w = p.getRotatedWorldPos(x, 1, z);
                    minX = Math.min(minX, w.getX()); maxX = Math.max(maxX, w.getX());
                    minZ = Math.min(minZ, w.getZ()); maxZ = Math.max(maxZ, w.getZ());
                    assertEquals(65, w.getY());
                }
            }
            // The rotated cells fill the bounds exactly.
            assertEquals(List.of(lo.getX(), hi.getX(), lo.getZ(), hi.getZ()), List.of(minX, maxX, minZ, maxZ), "rotation " + rot);
            p.rotateRight();
        }
        // Four right turns bring the index back to 0, so one left turn wraps it to 3.
        p.rotateLeft();
        assertEquals(3, p.getRotationIndex());
    }

    @Test
    void insertShapeBoundsFollowOffsetAndSizeNotRotation() {
        InsertShapeState s = new InsertShapeState(new BlockPos(0, 64, 0));
        // Axis 0 moves x by 3 and axis 2 moves z by -2, giving the expected minimum (3, 64, -2).
        s.adjustOffset(0, 3);
        s.adjustOffset(2, -2);
        // Width grows by 2 to 7 (max x 3 + 6 = 9); height shrinks by 9 but stays at 1 (max y 64).
        s.adjustDimension(0, 2);
        s.adjustDimension(1, -9);
        s.rotateRight();
        assertEquals(new BlockPos(3, 64, -2), s.getEffectiveMin());
        // 7 wide, at least 1 high, 5 deep; rotation is applied around the selection when drawn.
        assertEquals(new BlockPos(9, 64, 2), s.getEffectiveMax());
    }

    @Test
    void historyKeepsTheTenNewestEntries() {
        // CommandHistory is static, so earlier entries are popped until null before counting.
        while (CommandHistory.pop() != null) { }
        CommandHistory.clearRedo();
        // Twelve pushes onto each stack overrun the ten-entry limit by two.
        for (int i = 1; i <= 12; i++) {
            CommandHistory.push("op" + i);
            CommandHistory.pushRedo("redo" + i);
        }
        assertEquals(10, CommandHistory.size());
        // Both stacks pop newest first and have dropped the two oldest entries.
        for (int i = 12; i >= 3; i--) {
            assertEquals("op" + i, CommandHistory.pop());
            assertEquals("redo" + i, CommandHistory.popRedo());
        }
        // Ten pops empty both stacks, so a further pop gives null instead of an old entry.
        assertNull(CommandHistory.pop());
        assertNull(CommandHistory.popRedo());
        assertTrue(CommandHistory.isEmpty() && CommandHistory.isRedoEmpty());
    }
}
