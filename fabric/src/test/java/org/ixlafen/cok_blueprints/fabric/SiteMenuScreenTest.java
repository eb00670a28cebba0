/*
 * Opens a staged site's menu with planks moved into its storage. It then reads the owner, progress
 * and material counts, steps to a single layer and moves the ghost opacity slider.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The site menu screen opened from the sign. */
class SiteMenuScreenTest {

    @Test
    void menuShowsOwnerProgressAndMaterialsWithStoredCountsPerLayer(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        // The 3 x 2 x 1 planks fill is staged as a site: 6 blocks in two layers of 3.
        game.send(new FillRegionPayload(new BlockPos(0, 64, 2), new BlockPos(2, 65, 2), "minecraft:oak_planks", 0, 0, "", 0));
        game.act("give minecraft:oak_planks 5");
        game.act("look 1 64 1");
        game.act("use");
        // Moves the given planks into the site's storage; the tick lets the stored count reach the
        // screen.
        game.act("quickmove 81");
        game.act("tick");

        String screen = game.act("screen");
        assertTrue(screen.startsWith("screen ConstructionStorageScreen\n"), screen);
        assertTrue(screen.contains("text \"Owner: Dev\"") && screen.contains("text \"Progress: 0%\""), screen);
        // In "0/6 [5]", 0/6 is placed over needed and [5] is the stored count from the quickmove.
        assertTrue(screen.contains("text \"Oak Planks\"") && screen.contains("text \"0/6 [5]\""), screen);

        game.act("click 637 220"); // the layer arrow: layer 1 of 2
        screen = game.act("screen");
        // On one layer the need drops to 3 while the stored count stays at 5.
        assertTrue(screen.contains("text \"Layer 1: 0% (site 0%)\"") && screen.contains("text \"0/3 [5]\""), screen);

        // A click right of the slider's middle sets the ghost alpha above half, read back as 160.
        game.act("click 600 240"); // the opacity slider, right of its middle
        assertEquals(160, ConstructionGhostState.getGhostAlpha());
    }
}
