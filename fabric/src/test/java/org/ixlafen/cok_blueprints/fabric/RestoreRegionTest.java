/*
 * Restores a dug region to the terrain the world seed generates. Each request is sent as a
 * RestoreRegionPayload, and the test checks both the chat reply and the blocks. The surface-only
 * pass runs first, so the full pass can then be seen filling the hole it left.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.ixlafen.cok_blueprints.network.RestoreRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** A dug region goes back to the seed's terrain, surface only or whole; too big is refused. */
class RestoreRegionTest {

    @Test
    void restoresSeedTerrain(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        ServerLevel level = game.level();
        BlockPos a = new BlockPos(10, 58, 10), b = new BlockPos(12, 66, 12);
        // Digs every cell from y 58 to 63 in the 3 x 3 columns down to air, and the glass adds one
        // block that the seed never had.
        BlockPos.betweenClosed(a, new BlockPos(12, 63, 12)).forEach(p -> level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
        level.setBlock(new BlockPos(11, 65, 11), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);

        // Surface only: each column from the seed's top block up, so the hole below stays.
        game.send(new RestoreRegionPayload(a, b, true));
        // Surface only covers y 63..66 in each of the 9 columns, so 4 x 9 = 36 blocks: grass comes
        // back at 63, the glass at 65 turns to air, and y 60 stays dug.
        assertEquals("§aRegion restored to seed state (36 blocks).\n", game.act("tick"));
        assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), level.getBlockState(new BlockPos(11, 63, 11)));
        assertTrue(level.getBlockState(new BlockPos(11, 65, 11)).isAir());
        assertTrue(level.getBlockState(new BlockPos(11, 60, 11)).isAir());

        // The corners come in swapped order but still cover the same box, now down to y 58.
        game.send(new RestoreRegionPayload(b, a, false));
        game.act("tick");
        assertEquals(Blocks.DIRT.defaultBlockState(), level.getBlockState(new BlockPos(11, 60, 11)));
        assertEquals(Blocks.STONE.defaultBlockState(), level.getBlockState(new BlockPos(10, 58, 12)));

        // Corners 0..62 span 63 cells per axis, and 63 x 63 x 63 = 250047, just over 250000, so
        // the restore is refused and its reply is all that comes back.
        assertEquals("The region is too big to restore (250047 blocks, at most 250000).\n",
                game.send(new RestoreRegionPayload(BlockPos.ZERO, new BlockPos(62, 62, 62), false)));
    }
}
