/*
 * Drives the placement screen's Blueprints tab through ScreenClicks, as a player would. It picks
 * "house" from a dropdown narrowed by typing, generates a ghost at the aimed block, then moves,
 * turns and layer-trims it before placing. Last, an operator deletes the schematic through the
 * confirmation dialog. "tower" is saved only so that the filter has a row to hide.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.click;
import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.textY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The placement screen's Blueprints tab, clicked through as a player would. */
class PlacementBlueprintsTabTest {

    @Test
    void pickGenerateMoveTurnLimitPlaceAndDelete(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("hold minecraft:stone 3");
        game.act("place 0 64 3");
        game.act("place 1 64 3");
        game.act("place 0 65 3");
        // The house box spans x 0..1, y 64..65 at z 3: three stones and one air cell. The tower is
        // just the column at x 0.
        game.send(new SaveBlueprintPayload("house", new BlockPos(0, 64, 3), new BlockPos(1, 65, 3), "schem"));
        game.send(new SaveBlueprintPayload("tower", new BlockPos(0, 64, 3), new BlockPos(0, 65, 3), "schem"));
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 0 200 0");
        game.act("use");
        click(game, "Blueprints");
        click(game, "house ▼");
        assertTrue(game.act("screen").contains("text \"tower\""));
        // Typing "hou" narrows the list, so the "tower" row drops out.
        game.act("type hou");
        assertFalse(game.act("screen").contains("text \"tower\""));
        click(game, "house");

        // The ghost starts at the aimed block; the Offset X and Y rows move it, the arrow turns it.
        game.act("look 1 63 0");
        // Generate takes the aimed block (1, 63, 0) as the origin.
        click(game, "Generate");
        assertEquals(new BlockPos(1, 63, 0), PlacementState.ACTIVE.getEffectiveOrigin());
        // The sixth and seventh "+" buttons each add one, taking the origin from (1, 63, 0) to (2,
        // 64, 0); one ► press turns the ghost to face E.
        click(game, "+", 6);
        click(game, "+", 7);
        click(game, "►");
        assertEquals(new BlockPos(2, 64, 0), PlacementState.ACTIVE.getEffectiveOrigin());
        assertTrue(game.act("screen").contains("Rotation: E"));

        // Dragging the top layer's handle to the track's start leaves the bottom row of the ghost.
        assertTrue(game.act("render").contains(": 18 quads"));
        // The handle row is read as 19 pixels below the "Layers 0–1" label, and the drag moves
        // from x 285 to x 8.
        int handleY = textY(game, "Layers 0–1") + 19;
        game.act("drag 285 " + handleY + " 8 " + handleY);
        // Fewer quads are drawn, so the top row is gone from the ghost.
        assertTrue(game.act("render").contains(": 12 quads"));

        click(game, "place");
        // Turned east, the house fills x 2, y 64..65, z 0..1. These four cells stay air until the
        // next tick places the blocks.
        assertEquals("4 minecraft:air\n", game.act("region 2 64 0 2 65 1"));
        game.act("tick 1");
        assertEquals("1 minecraft:air\n3 minecraft:stone\n", game.act("region 2 64 0 2 65 1"));

        // An operator's x on a row asks first; Delete removes the file, the entry and the row.
        game.act("look 0 200 0");
        game.act("use");
        click(game, "Blueprints");
        click(game, "house ▼");
        // The row's x first opens a confirmation dialog; nothing is deleted until Delete is
        // clicked.
        click(game, "x");
        assertTrue(game.act("screen").contains("Delete Schematic?"));
        assertTrue(click(game, "Delete").contains("Schematic 'house' deleted."));
        assertFalse(Files.exists(SchematicRegistry.getSchematicsDir().resolve("house.schem")));
        assertNull(SchematicRegistry.getSchematic("house"));
        // The dialog closes back to the list, which no longer shows a "house" row.
        assertFalse(game.act("screen").contains("text \"house\""));
    }
}
