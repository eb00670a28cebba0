/*
 * Drives the icons of a construction site's menu by screen clicks: restoring a broken fence,
 * completing after a confirmation, removing after a confirmation, and completing at once in
 * creative. Each site is opened by openNewSite. Creative is switched on last because it changes
 * what the fourth icon does.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The site actions from the site menu's icons. */
class SiteActionIconsTest {
    /**
     * Screen points of the menu icons and of the confirmation button, as the test clicks them.
     */
    private static final String MARK_COMPLETE = "click 540 364";
    private static final String FOURTH_ICON = "click 560 364";
    private static final String CONFIRM = "click 500 280";

    /**
     * With construction mode on, the fill stages a row of three planks at y 64, z 2 as a site, and
     * using at (1, 64, 1) opens its menu.
     */
    private static void openNewSite(StandInGame game) {
        game.send(new FillRegionPayload(new BlockPos(0, 64, 2), new BlockPos(2, 64, 2), "minecraft:oak_planks", 0, 0, "", 0));
        game.act("look 1 64 1");
        game.act("use");
    }

    @Test
    void iconsRestoreTheFenceCompleteAfterConfirmRemoveAfterConfirmAndForceComplete(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        openNewSite(game);
        game.act("close");
        // Breaking a fence block while the menu is closed gives the restore icon something to do;
        // the next use reopens the menu at the same aim.
        game.act("break 0 64 1");
        game.act("use");
        assertEquals("Fence restored.\n", game.act("click 520 364"));
        assertTrue(game.act("block 0 64 1").startsWith("cok_blueprints:construction_fence"));

        // Marking complete first asks for confirmation at 0% progress, so the click itself posts
        // no chat.
        assertEquals("", game.act(MARK_COMPLETE));
        assertTrue(game.act("screen").contains("text \"The build is only 0% complete.\""));
        assertEquals("Construction site completed.\n", game.act(CONFIRM));
        // After completion the block that was aimed at to open the menu is air.
        assertEquals("minecraft:air\n", game.act("block 1 64 1"));

        openNewSite(game);
        assertEquals("", game.act(FOURTH_ICON)); // remove, as Dev owns the site
        assertTrue(game.act("screen").contains("text \"Remove this construction site?\""));
        assertEquals("Construction site removed.\n", game.act(CONFIRM));
        // Removing leaves the whole row empty, since nothing had been built there.
        assertEquals("3 minecraft:air\n", game.act("region 0 64 2 2 64 2"));

        game.act("creative on");
        openNewSite(game);
        // In creative the fourth icon completes without asking and fills the row with the planks.
        assertEquals("Construction site completed.\n", game.act(FOURTH_ICON)); // force complete
        assertEquals("3 minecraft:oak_planks\n", game.act("region 0 64 2 2 64 2"));
    }
}
