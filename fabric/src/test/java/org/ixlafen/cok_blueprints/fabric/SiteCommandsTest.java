/*
 * Stages one fill as a construction site, lists it and clears it with /blueprints list and
 * /blueprints clear. It also checks that a second player, who is not an admin, cannot run clear.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.block.ConstructionSignBlock;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** /blueprints list and /blueprints clear over the staged sites, for admins only. */
class SiteCommandsTest {

    @Test
    void listsAndClearsStagedSites(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        assertEquals("No staged construction sites.\n", game.act("/blueprints list"));
        game.act("/blueprints construction on");
        // Because construction mode is on, this 2 x 1 x 2 stone fill is staged rather than built,
        // and its sign lands at (5, 64, 0), one block below the box's minimum x.
        game.send(new FillRegionPayload(new BlockPos(6, 64, 0), new BlockPos(7, 64, 1), "minecraft:stone", 0, 0, "", 0));
        BlockPos sign = new BlockPos(5, 64, 0);
        assertTrue(game.level().getBlockState(sign).getBlock() instanceof ConstructionSignBlock);

        // The list line gives the fill kind, both corners and the sign's position.
        assertEquals("1 staged construction site(s):\n  §7FILL @ 6, 64, 0 .. 7, 64, 1 — sign 5, 64, 0\n",
                game.act("/blueprints list"));
        game.act("join Alex");
        game.act("as Alex");
        // For the joined player the clear command is not offered at all, so the game answers as if
        // it did not exist.
        assertEquals("[Alex] Unknown or incomplete command: blueprints clear\n", game.act("/blueprints clear"));

        game.act("as Dev");
        // Clearing removes the sign along with the site, so both the world and the list are empty
        // afterwards.
        assertEquals("§aRemoved 1 construction site(s).\n", game.act("/blueprints clear"));
        assertTrue(game.level().getBlockState(sign).isAir());
        assertEquals("No staged construction sites.\n", game.act("/blueprints list"));
    }
}
