package org.ixlafen.cok_blueprints.fabric;

import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.client.CommandHistory;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.selection.SelectionState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The placement screen's header: corner steppers, history, clipboard, save dialog, free roam. */
class PlacementHeaderTest {

    @Test
    void headerActionsAndWhatConstructionModeHides(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        SelectionState sel = SelectionState.INSTANCE;
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 0 63 2");
        game.act("use");
        game.act("look 1 63 2");
        game.act("use");
        game.act("look 0 200 0");
        game.act("use");
        // Corner 1's X - and corner 2's Z + steppers; all 24 steppers lock with the Blueprints tab open.
        click(game, "-", 0);
        click(game, "+", 5);
        assertEquals(new BlockPos(-1, 63, 2), sel.getPos1());
        assertEquals(new BlockPos(1, 63, 3), sel.getPos2());
        click(game, "Blueprints");
        assertEquals(24, game.act("screen").split(" inactive", -1).length - 1);
        click(game, "-", 0);
        assertEquals(new BlockPos(-1, 63, 2), sel.getPos1());

        // A fill clears the selection; the restore icon brings it back; undo and redo move the entry.
        click(game, "Fill");
        click(game, "Fill!");
        game.act("tick 5");
        assertNull(sel.getPos1());
        click(game, "restore_selection");
        assertEquals(new BlockPos(-1, 63, 2), sel.getPos1());
        assertTrue(click(game, "undo").contains("undone"));
        game.act("tick 5");
        assertEquals("6 minecraft:grass_block\n", game.act("region -1 63 2 1 63 3"));
        assertTrue(CommandHistory.isEmpty() && !CommandHistory.isRedoEmpty());
        click(game, "redo");
        game.act("tick 5");
        assertEquals("6 minecraft:stone\n", game.act("region -1 63 2 1 63 3"));
        assertTrue(CommandHistory.size() == 1 && CommandHistory.isRedoEmpty());

        // Copy, then paste shows the clipboard's ghost at the aimed block; cut empties the selection.
        assertTrue(click(game, "copy").contains("Clipboard copied."));
        game.act("look 3 63 0");
        click(game, "paste");
        assertEquals("__clipboard__", PlacementState.ACTIVE.getSchematicName());
        assertEquals(new BlockPos(3, 63, 0), PlacementState.ACTIVE.getEffectiveOrigin());
        click(game, "restore_selection");
        assertTrue(click(game, "cut").contains("Cut to clipboard."));
        assertEquals("6 minecraft:air\n", game.act("region -1 63 2 1 63 3"));

        // Save: a typed name, the format toggled to .litematic, Enter; the same name asks to overwrite.
        click(game, "save");
        game.act("type hut");
        click(game, ".schem ▲▼");
        assertTrue(game.act("key ENTER").contains("Blueprint 'hut' saved."));
        assertTrue(Files.exists(dir.resolve("config/cok_blueprints/schematics/hut.litematic")));
        click(game, "restore_selection");
        click(game, "save");
        game.act("type hut");
        assertFalse(game.act("key ENTER").contains("saved"));
        assertTrue(game.act("screen").contains("already exists. Overwrite it?"));
        assertTrue(game.act("key ENTER").contains("Blueprint 'hut' saved."));
        click(game, "save");
        game.act("key ESCAPE");
        assertFalse(game.act("screen").contains("Save Schematic"));
        click(game, "free_roam");
        assertEquals("no screen\n", game.act("screen"));

        // In construction mode only a creative admin keeps the history, clipboard, Fill and Restore.
        game.act("/blueprints construction on");
        game.act("look 0 200 0");
        game.act("use");
        String hidden = game.act("screen");
        for (String tool : new String[] {"undo.png", "redo.png", "cut.png", "copy.png", "paste.png", "\"Fill\"", "\"Restore\""}) {
            assertFalse(hidden.contains(tool), tool);
        }
        game.act("creative on");
        game.act("close");
        game.act("use");
        assertTrue(game.act("screen").contains("undo.png"));
    }
}
