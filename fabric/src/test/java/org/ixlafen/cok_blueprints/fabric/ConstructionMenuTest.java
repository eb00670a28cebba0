/*
 * Stages three sites in construction mode, two for Dev and one for Alex, then works the sign menu
 * and each site action through payloads, checking the replies and the blocks left. A restart in
 * the middle shows that built blocks and the sign's storage persist. The site manager has to be
 * fetched again for the new level.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.client.ConstructionMenuContext;
import org.ixlafen.cok_blueprints.client.screen.ConstructionStorageScreen;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.network.ConstructionActionPayload;
import org.ixlafen.cok_blueprints.network.FillRegionHandler;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The sign opens the site menu over its storage; the site actions and their refusals. */
class ConstructionMenuTest {

    @Test
    void signMenuStoresItemsAndSiteActionsCheckTheirRules(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        ConstructionSiteManager sites = ConstructionSiteManager.get(game.level());
        // Sites a and c are Dev's, b is Alex's (a server-only player, so staged through the handler).
        UUID a = stage(game, 2, sites);
        UUID c = stage(game, 8, sites);
        game.act("join Alex");
        FillRegionHandler.handle(fill(-8), game.player("Alex"));
        // Alex's site is found by its sign one cell west of the fill's corner, the same place
        // stage looks for Dev's sites.
        UUID b = sites.getSiteBySign(new BlockPos(-6, 64, 2)).id();

        // One of site a's four stone blocks is built; using the sign opens the menu at 25%.
        game.act("hold minecraft:stone 6");
        game.act("place 2 64 2");
        // Standing west of the sign at (1, 64, 2) and looking at it lets use hit the sign.
        game.act("tp -0.5 64 2.5");
        game.act("look 1 64 2");
        game.act("use");
        OpenConstructionMenuPayload menu = ConstructionMenuContext.get();
        assertEquals(25, menu.completionPercent());
        // After that one placement, the material row reads 4 and 3 for stone.
        assertEquals(List.of(new OpenConstructionMenuPayload.Mat("minecraft:stone", 4, 3)), menu.materials());
        assertInstanceOf(ConstructionStorageScreen.class, game.client().gui.screen());
        // Menu slot 81 holds the player's five remaining stone, and quick-moving it puts all five
        // into the site's storage.
        game.act("quickmove 81");
        assertEquals(Map.of("minecraft:stone", 5), sites.getSite(a).storedItems());

        // The built block and the sign's storage outlive a restart.
        game.restart();
        // Fetched again because restart brings a new level, and the old reference belongs to the
        // level before it.
        sites = ConstructionSiteManager.get(game.level());
        game.act("tp -0.5 64 2.5");
        game.act("look 1 64 2");
        game.act("use");
        assertEquals(25, ConstructionMenuContext.get().completionPercent());
        // Both the storage and the 25% fail here, and the storage refusal is the one reported.
        assertEquals("Empty the sign's storage first.\n", action(game, a, ConstructionActionPayload.MARK_COMPLETE, false));
        // Slot 0 moves the stored stone back, and it lands in player slot 8.
        game.act("quickmove 0");
        assertEquals("slot 8: 5 minecraft:stone\n", game.act("inv"));
        game.act("close");
        assertEquals("The build is only 25% complete.\n", action(game, a, ConstructionActionPayload.MARK_COMPLETE, false));
        assertEquals("You may not edit this construction site.\n", action(game, b, ConstructionActionPayload.REMOVE_SITE, false));
        game.act("break 4 64 1");
        assertEquals("Fence restored.\n", action(game, a, ConstructionActionPayload.RESTORE_FENCE, false));
        // The fence ring of the 4x4 area x 1..4, z 1..4 has 12 cells, one of them the sign at (1,
        // 64, 2), so there are 11 fences.
        assertEquals(11, ConstructionStagingTest.fences(game, "region 1 64 1 4 64 4"));
        // The partial confirm sends MARK_COMPLETE with force: the site goes, the build stays as it is.
        assertEquals("Construction site completed.\n", action(game, a, ConstructionActionPayload.MARK_COMPLETE, true));
        assertNull(sites.getSite(a));
        assertEquals("3 minecraft:air\n1 minecraft:stone\n", game.act("region 2 64 2 3 64 3"));

        // Force complete needs a creative admin; then it builds the whole target, even another player's site.
        assertEquals("", action(game, c, ConstructionActionPayload.FORCE_COMPLETE, false));
        assertNotNull(sites.getSite(c));
        game.act("creative on");
        assertEquals("Construction site completed.\n", action(game, b, ConstructionActionPayload.FORCE_COMPLETE, false));
        // Alex's 2x2 area is fully stone after the forced completion, although Dev does not own
        // it.
        assertEquals("4 minecraft:stone\n", game.act("region -8 64 2 -7 64 3"));
        assertEquals("Construction site removed.\n", action(game, c, ConstructionActionPayload.REMOVE_SITE, false));
        // Removal clears the whole 4x4 at x 7..10, z 1..4: target, fence and sign, 16 cells of
        // air.
        assertEquals("16 minecraft:air\n", game.act("region 7 64 1 10 64 4"));
    }

    private static FillRegionPayload fill(int x) {
        // A 2x2 stone fill at x..x+1, z 2..3 on y 64; its sign ends up at (x - 1, 64, 2).
        return new FillRegionPayload(new BlockPos(x, 64, 2), new BlockPos(x + 1, 64, 3), "minecraft:stone", 0, 0, "", 0);
    }

    private static UUID stage(StandInGame game, int x, ConstructionSiteManager sites) {
        // Sends the fill as the client player and finds the new site by its sign.
        game.send(fill(x));
        return sites.getSiteBySign(new BlockPos(x - 1, 64, 2)).id();
    }

    private static String action(StandInGame game, UUID site, int action, boolean force) {
        // Returns the chat reply, which is empty when the action sends none.
        return game.send(new ConstructionActionPayload(site, action, force));
    }
}
