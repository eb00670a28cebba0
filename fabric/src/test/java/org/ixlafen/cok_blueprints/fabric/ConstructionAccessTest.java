/*
 * Shows through player actions in one game that a staged construction site blocks a non-editor
 * from breaking and placing, while its owner builds freely. A site owned by another player reaches
 * the owner's client ghost state only after friendship and the next resync.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.network.FillRegionHandler;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The Fabric hooks keep non-editors out of a site; a friendship shows a site on the next sync. */
class ConstructionAccessTest {
    private static final String BLOCKED = "[Alex] This area belongs to a construction site you may not edit.\n";

    @Test
    void onlyEditorsBuildInASiteAndFriendsSeeIt(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        // With construction mode on, this fill stages a site over x 2..3, z 2..3 instead of
        // placing stone, and fences it along the outer ring.
        game.send(new FillRegionPayload(new BlockPos(2, 64, 2), new BlockPos(3, 64, 3), "minecraft:stone", 0, 0, "", 0));
        game.act("join Alex");
        game.act("as Alex");
        assertEquals(BLOCKED, game.act("break 4 64 1"));
        game.act("hold minecraft:stone 2");
        assertEquals(BLOCKED, game.act("place 2 64 2"));
        // The fence cell survives the refused break, and the refused place leaves air.
        assertEquals("cok_blueprints:construction_fence", game.act("block 4 64 1").split("\\[")[0]);
        assertEquals("minecraft:air\n", game.act("block 2 64 2"));

        game.act("as Dev");
        game.act("hold minecraft:stone");
        // Empty replies mean no refusal was sent to the owner.
        assertEquals("", game.act("place 2 64 2"));
        assertEquals("", game.act("break 2 64 2"));
        assertEquals("minecraft:air\n", game.act("block 2 64 2"));

        // Alex's own site is hidden from Dev until they are friends; then Alex may edit Dev's site too.
        FillRegionHandler.handle(new FillRegionPayload(new BlockPos(2, 64, -8), new BlockPos(3, 64, -7), "minecraft:stone", 0, 0, "", 0), game.player("Alex"));
        UUID alexSite = ConstructionSiteManager.get(game.level()).getSiteBySign(new BlockPos(2, 64, -6)).id();
        game.act("tick 40");
        assertNull(ConstructionGhostState.get(alexSite));
        // The resync runs every 40th tick: not before.
        game.act("friend Dev Alex");
        // 39 more ticks are not enough; the next one lands on the resync and delivers the site.
        game.act("tick 39");
        assertNull(ConstructionGhostState.get(alexSite));
        game.act("tick");
        assertNotNull(ConstructionGhostState.get(alexSite));
        game.act("as Alex");
        // Alex may now build in Dev's site, where his first place was refused.
        assertEquals("", game.act("place 2 64 2"));
    }
}
