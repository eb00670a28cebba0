/*
 * Checks the client half of the construction pick. With a one-row oak plank ghost staged at x
 * 0..2, y 64, z 2, an empty-handed tap aimed at its west cell puts the five planks in the hand
 * slot.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The construction pick, client part: a short empty-handed tap on a ghost cell picks its block. */
class ConstructionPickTapTest {

    @Test
    void tapOnAGhostCellHandsTheBlockOver(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        game.send(new FillRegionPayload(new BlockPos(0, 64, 2), new BlockPos(2, 64, 2), "minecraft:oak_planks", 0, 0, "", 0));
        game.act("give cok_blueprints:blueprint_wand");
        game.act("give minecraft:oak_planks 5");
        // Holding air makes the hand empty, which the tap needs in order to count as a pick.
        game.act("hold minecraft:air");
        game.act("tp 1 65 1.5");
        game.act("look 0 64 2");
        game.act("tap");
        assertEquals("slot 0: 5 minecraft:oak_planks (hand)\n", game.act("inv"));
    }
}
