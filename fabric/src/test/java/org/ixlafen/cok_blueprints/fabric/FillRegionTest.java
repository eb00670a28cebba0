package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** Region fills with a shape and mode, keep, destroy, a quarter turn, and an unknown block. */
class FillRegionTest {

    private static String fill(StandInGame game, BlockPos a, BlockPos b, String block, int shape, int mode, int rotation) {
        game.send(new FillRegionPayload(a, b, block, shape, mode, "", rotation));
        return game.act("tick");
    }

    @Test
    void fillsShapesAndModes(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        ServerLevel level = game.level();
        BlockState stone = Blocks.STONE.defaultBlockState();

        // A hollow cylinder of radius 2.5 around x/z 22: a wall and both caps, nothing inside.
        assertEquals("§aFilled 54 blocks with Stone (Cylinder Hollow).\n",
                fill(game, new BlockPos(20, 64, 20), new BlockPos(24, 66, 24), "minecraft:stone", 2, FillRegionPayload.HOLLOW, 0));
        assertEquals(stone, level.getBlockState(new BlockPos(20, 65, 22)));
        assertEquals(stone, level.getBlockState(new BlockPos(22, 64, 22)));
        assertTrue(level.getBlockState(new BlockPos(22, 65, 22)).isAir());
        assertTrue(level.getBlockState(new BlockPos(20, 64, 20)).isAir());

        // Keep writes only into air; destroy drops what it replaces.
        level.setBlock(new BlockPos(30, 64, 30), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        fill(game, new BlockPos(30, 64, 30), new BlockPos(31, 64, 31), "minecraft:oak_planks", 0, FillRegionPayload.KEEP, 0);
        assertEquals(Blocks.GLASS.defaultBlockState(), level.getBlockState(new BlockPos(30, 64, 30)));
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), level.getBlockState(new BlockPos(31, 64, 31)));
        fill(game, new BlockPos(30, 64, 30), new BlockPos(31, 64, 31), "minecraft:stone", 0, FillRegionPayload.DESTROY, 0);
        assertEquals(stone, level.getBlockState(new BlockPos(30, 64, 30)));
        assertEquals(4, level.getDroppedItems().size());

        // A quarter turn swaps the X and Z extents about the centre: X 40..44, Z 40..42 becomes X 41..43, Z 39..43.
        fill(game, new BlockPos(40, 64, 40), new BlockPos(44, 64, 42), "minecraft:stone", 0, FillRegionPayload.FILLED, 1);
        assertEquals(stone, level.getBlockState(new BlockPos(42, 64, 39)));
        assertTrue(level.getBlockState(new BlockPos(40, 64, 40)).isAir());

        assertEquals("§cUnknown block: minecraft:nope\n",
                game.send(new FillRegionPayload(BlockPos.ZERO, BlockPos.ZERO, "minecraft:nope", 0, 0, "", 0)));
    }
}
