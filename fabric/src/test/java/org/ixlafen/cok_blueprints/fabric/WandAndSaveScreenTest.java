/*
 * Sets two corners with the wand, then opens the placement screen by aiming at (0, 100, 0).
 * Sneaking opens the save screen, where the test walks the name check and the format toggle before
 * saving. It ends by showing that, with construction mode on, using the wand on a staged site
 * opens the site menu instead of setting a corner.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.selection.SelectionState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The wand and the save screen it opens. */
class WandAndSaveScreenTest {
    /**
     * The save button as the screen lists it while disabled; once that line is absent, the button
     * is active.
     */
    private static final String SAVE_OFF = "widget \"Save Blueprint\" 368 298 109 20 inactive";

    @Test
    void wandSetsCornersAndOpensScreensAndTheSaveScreenSavesValidNames(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 0 63 2");
        // Each use on a block reports the corner it set: corner 1 first, then corner 2.
        assertEquals("Corner 1 set at 0, 63, 2.\n", game.act("use"));
        game.act("look 2 63 4");
        assertEquals("Corner 2 set at 2, 63, 4.\n", game.act("use"));
        game.act("look 0 100 0");
        game.act("use");
        assertTrue(game.act("screen").startsWith("screen BlueprintPlacementScreen\n"));
        game.act("close");

        game.act("sneak on");
        game.act("look 0 63 2");
        game.act("use");
        // The save screen opens with an empty name, so saving is disabled.
        assertTrue(game.act("screen").contains(SAVE_OFF));
        // A name with a space keeps the button disabled.
        game.act("type a b");
        assertTrue(game.act("screen").contains(SAVE_OFF));
        // Three backspaces remove the three characters of "a b".
        for (int i = 0; i < 3; i++) game.act("key BACKSPACE");
        game.act("type castles/keep");
        // A slash for a subfolder is accepted and enables the button.
        assertFalse(game.act("screen").contains(SAVE_OFF));
        game.act("click 540 270"); // .schem -> .litematic
        // The file lands under castles/ with the toggled extension, as the files listing shows.
        assertEquals("§aBlueprint 'castles/keep' saved.\n", game.act("click 420 308"));
        assertEquals("castles/keep.litematic\n", game.act("files"));
        // A successful save clears the selection, so both corners must be set again.
        assertFalse(SelectionState.INSTANCE.isComplete());

        // Aiming into a staged site opens its menu instead of setting a corner.
        game.act("sneak off");
        game.act("/blueprints construction on");
        // With construction mode on, this fill is staged as a site instead of being built.
        game.send(new FillRegionPayload(new BlockPos(0, 64, 2), new BlockPos(2, 64, 2), "minecraft:oak_planks", 0, 0, "", 0));
        game.act("look 1 64 2");
        // Using on the site posts no chat, because no corner is set.
        assertEquals("", game.act("use"));
        assertTrue(game.act("screen").startsWith("screen ConstructionStorageScreen\n"));
    }
}
