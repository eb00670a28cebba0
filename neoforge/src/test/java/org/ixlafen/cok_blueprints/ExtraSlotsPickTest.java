/*
 * Checks that the construction pick fills an empty hand from the player's extra-slot capabilities,
 * draining the primary handler before it takes from the secondary one. A staged stone site gives a
 * ghost block to tap, and both handlers are given stone, so the test sees exactly how many items
 * each one gives up.
 */
package org.ixlafen.cok_blueprints;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.platform.CoKBlueprintsExtraSlotsCapabilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** On NeoForge, the construction pick draws from the cok_tools capabilities, primary first. */
class ExtraSlotsPickTest {

    @Test
    void pickEmptiesPrimaryThenTakesFromSecondary(@TempDir Path dir) {
        StandInGame game = StandInGame.start("neoforge", dir);
        game.act("/blueprints construction on");
        // With construction mode on, this one-block fill at 1,64,2 is staged rather than built, so
        // the tick leaves a stone ghost to tap.
        game.send(new FillRegionPayload(new BlockPos(1, 64, 2), new BlockPos(1, 64, 2), "minecraft:stone", 0, 0, "", 0));
        game.act("tick 1");
        ItemStacksResourceHandler primary = new ItemStacksResourceHandler(new ItemStack(Blocks.STONE.asItem(), 40));
        ItemStacksResourceHandler secondary = new ItemStacksResourceHandler(new ItemStack(Blocks.STONE.asItem(), 64));
        CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS.attach(game.player(), primary);
        CoKBlueprintsExtraSlotsCapabilities.PLAYER_EXTRA_SLOTS_SECONDARY.attach(game.player(), secondary);

        // A tap on the stone's ghost from above, empty-handed, with no stone in the inventory.
        game.act("tp 1.5 66 2.5");
        game.act("look 1 64 2");
        game.act("tap");
        // A full stack of 64 in hand means all 40 came from primary and 24 from secondary, which
        // leaves secondary at 64 - 24 = 40.
        assertEquals("slot 0: 64 minecraft:stone (hand)\n", game.act("inv"));
        assertEquals(0, primary.getAmountAsInt(0));
        assertEquals(40, secondary.getAmountAsInt(0));
    }
}
