package org.ixlafen.cok_blueprints.fabric;

import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.click;
import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.textY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.selection.SelectionState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The Insert tab's block, properties, shape, mode and rotation shape the ghost and the fill. */
class PlacementInsertTabTest {

    @Test
    void theChosenShapeIsGhostedThenFillsTheSelection(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 0 63 2");
        game.act("use");
        game.act("look 2 63 3");
        game.act("use");
        game.act("look 0 200 0");
        game.act("use");
        // Corner 2's + steppers (X, then Y) size the selection to 5 x 3 x 2.
        click(game, "+", 1);
        click(game, "+", 1);
        click(game, "+", 3);
        click(game, "+", 3);
        click(game, "Insert");
        click(game, "Select a block... ▼");
        game.act("type stair");
        click(game, "minecraft:oak_stairs");
        int facingRow = textY(game, "facing: ") + 4;
        game.act("click 279 " + facingRow);
        game.act("click 279 " + facingRow);

        // The shape reshapes the ghost drawn in the selection. A solid fill is ghosted as its shell,
        // and a quarter turn draws the same 5 x 3 x 2 sphere across the other way.
        String box = game.act("render");
        click(game, "►", 1);
        String sphere = game.act("render");
        click(game, "Filled");
        click(game, "►");
        String turned = game.act("render");
        assertNotEquals(box, sphere);
        assertEquals(sphere, turned);
        // Folding and unfolding the tab rebuilds the screen and keeps the chosen facing.
        click(game, "Insert");
        click(game, "Insert");
        String screen = game.act("screen");
        assertTrue(screen.contains("facing: south") && screen.contains("Sphere") && screen.contains("Hollow"));

        click(game, "Insert!");
        assertTrue(game.act("tick 5").contains("Filled 22 blocks with Oak Stairs (Sphere Hollow)."));
        String stairs = "minecraft:oak_stairs[facing=south,half=bottom,shape=straight,waterlogged=false]\n";
        assertTrue(game.act("region -2 62 -1 6 66 6").contains("\n22 " + stairs));
        // Turned, the sphere spans z 0..4 at x 1..2.
        assertEquals("2 " + stairs, game.act("region 1 64 0 2 64 0"));

        // Place with the fresh insert ghost (5 x 5 x 5 at the origin) snaps the selection to it.
        click(game, "place");
        assertEquals(BlockPos.ZERO, SelectionState.INSTANCE.getPos1());
        assertEquals(new BlockPos(4, 4, 4), SelectionState.INSTANCE.getPos2());
    }
}
