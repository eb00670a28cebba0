/*
 * Boots the mod through StandInGame on NeoForge and checks that the constructor's wiring took
 * effect. The registries hold its block and item, both payload directions report version 1.0.0,
 * and the command answers. The server tick hooks build a job, and the client-only listeners hooked
 * rendering and the site menu's screen. Later steps build on the same game, so the order of
 * actions matters.
 */
package org.ixlafen.cok_blueprints;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.ixlafen.cok_blueprints.client.screen.ConstructionStorageScreen;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.network.ConstructionSyncPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.platform.ClientPacketSender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** CoKBlueprintsNeoForge under the NeoForge stand-in, booted as the launcher does. */
class NeoForgeStartTest {

    @Test
    void modBusAndGameBusWireTheMod(@TempDir Path dir) {
        StandInGame game = StandInGame.start("neoforge", dir);

        assertTrue(BuiltInRegistries.BLOCK.keySet().contains(Identifier.parse("cok_blueprints:construction_fence")));
        assertTrue(BuiltInRegistries.ITEM.keySet().contains(Identifier.parse("cok_blueprints:blueprint_wand")));
        // Each lookup names one direction: serverbound for the fill request and clientbound for
        // the site sync.
        assertEquals("1.0.0", NetworkRegistry.serverbound(FillRegionPayload.TYPE).version());
        assertEquals("1.0.0", NetworkRegistry.clientbound(ConstructionSyncPayload.TYPE).version());
        assertEquals("Staged construction mode: OFF\n", game.act("/blueprints construction status"));

        // A stone box 3x2x3 (shape 0, mode 0) sent as the client, built by the job over ticks.
        ClientPacketSender.INSTANCE.send(new FillRegionPayload(new BlockPos(0, 64, 3), new BlockPos(2, 65, 5),
                "minecraft:stone", 0, 0, "", 0));
        // With construction mode still off, the fill becomes a job that places blocks over ticks,
        // and five ticks finish this box.
        game.act("tick 5");
        // 18 = 3 x 2 x 3 positions over x 0..2, y 64..65 and z 3..5; air at y 66 shows that
        // nothing is placed above the upper corner.
        assertEquals("18 minecraft:stone\n", game.act("region 0 64 3 2 65 5"));
        assertEquals(Blocks.AIR, game.level().getBlockState(new BlockPos(0, 66, 3)).getBlock());

        // Client setup registered the site menu's screen: using a staged site's sign opens it.
        game.act("/blueprints construction on");
        ClientPacketSender.INSTANCE.send(new FillRegionPayload(new BlockPos(6, 64, 0), new BlockPos(7, 64, 1),
                "minecraft:stone", 0, 0, "", 0));
        game.act("tick 1");
        // Client setup also hooked world rendering: the staged site's ghosts are submitted.
        assertTrue(game.act("render").contains("quads"));
        // The sign position is read from the site manager rather than fixed, and the first site
        // returned is used.
        BlockPos sign = ConstructionSiteManager.get(game.level()).allSites().iterator().next().signPos();
        game.act("tp 2.5 64 0.5");
        game.act("look " + sign.getX() + " " + sign.getY() + " " + sign.getZ());
        game.act("use");
        assertInstanceOf(ConstructionStorageScreen.class, game.client().gui.screen());
    }
}
