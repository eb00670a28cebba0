/*
 * Drives copy, cut, paste, fill, undo and redo through client payloads in one game, and checks the
 * chat replies and the blocks left in the world. A cut both clears the blocks and arms a placement
 * at the cut spot. Undo history holds ten entries, so the paste followed by ten fills drops the
 * paste's entry.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.network.CopySelectionPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RedoBlueprintPayload;
import org.ixlafen.cok_blueprints.network.UndoBlueprintPayload;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** Copy, cut and paste through the clipboard, sent as the client; undo and redo. */
class ClipboardHistoryTest {

    private static final String UNDONE = "§aBlueprint placement undone.\n";

    @Test
    void cutIsUndoablePasteRestoresAndHistoryKeepsTen(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        ServerLevel level = game.level();
        BlockState glass = Blocks.GLASS.defaultBlockState();
        BlockPos a = new BlockPos(0, 64, 3), b = new BlockPos(1, 64, 3);
        level.setBlock(a, glass, Block.UPDATE_ALL);

        // Copy writes the clipboard schematic under the config folder but, unlike cut, starts no
        // placement.
        assertEquals("§aClipboard copied. Click Paste to place.\n", game.send(new CopySelectionPayload(a, b, false)));
        assertTrue(Files.isRegularFile(dir.resolve("config/cok_blueprints/schematics/__clipboard__.schem")));
        assertNull(PlacementState.ACTIVE);
        assertEquals("§aCut to clipboard. Adjust ghost and click Place.\n", game.send(new CopySelectionPayload(a, b, true)));
        assertTrue(level.getBlockState(a).isAir());
        // The placement from the cut is anchored where the cut blocks were.
        assertEquals(a, PlacementState.ACTIVE.getEffectiveOrigin());
        assertEquals(UNDONE, game.send(new UndoBlueprintPayload()));
        assertEquals(glass, level.getBlockState(a));

        BlockPos pasted = new BlockPos(5, 64, 5);
        game.send(new PlaceBlueprintPayload("__clipboard__", pasted, 0));
        game.act("tick");
        assertEquals(glass, level.getBlockState(pasted));

        // Ten single-block fills after the paste: ten undos remain, the paste's is gone.
        for (int i = 0; i < 10; i++) {
            // Each fill covers one cell at x = i on row z = 8 and adds one history entry.
            game.send(new FillRegionPayload(new BlockPos(i, 64, 8), new BlockPos(i, 64, 8), "minecraft:stone", 0, 0, "", 0));
        }
        game.act("tick");
        // Ten undos succeed and the eleventh finds nothing, so the paste's entry was dropped and
        // its glass stays.
        for (int i = 0; i < 10; i++) assertEquals(UNDONE, game.send(new UndoBlueprintPayload()));
        assertEquals("§cNothing to undo.\n", game.send(new UndoBlueprintPayload()));
        assertEquals(glass, level.getBlockState(pasted));
        assertTrue(level.getBlockState(new BlockPos(0, 64, 8)).isAir());
        // Redo reapplies the last undone entry, which is the oldest fill, at x = 0.
        assertEquals("§aOperation redone.\n", game.send(new RedoBlueprintPayload()));
        assertEquals(Blocks.STONE.defaultBlockState(), level.getBlockState(new BlockPos(0, 64, 8)));

        // Staged construction mode refuses undo unless the admin is in creative.
        game.act("/blueprints construction on");
        // The same undo that is refused here goes through once creative is on, and it takes back
        // the redone fill.
        assertEquals("This tool is disabled in staged construction mode.\n", game.send(new UndoBlueprintPayload()));
        game.act("creative on");
        assertEquals(UNDONE, game.send(new UndoBlueprintPayload()));
    }
}
