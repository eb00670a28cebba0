/*
 * Hollows a 3x3x3 pocket in the ground and fills it with a chest holding five planks, a
 * north-facing stair and water. The 25x17x25 box around it is saved as "vault" and placed a
 * quarter turn clockwise at (200, 10, 0). The test checks the rotated positions and facing, the
 * chest contents, water arriving only after the solids, and undo restoring the former stone.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.network.UndoBlueprintPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/**
 * A saved 25x17x25 block of stone with a hollow holding a chest, stairs and water, placed
 * turned a quarter clockwise underground.
 */
class PlaceBlueprintTest {

    @Test
    void placesRotatedOverSeveralTicksWithWaterLast(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        ServerLevel level = game.level();
        // The pocket lies at local (11..13, 7..9, 11..13) from the save corner (100, 10, 0).
        BlockPos.betweenClosed(new BlockPos(111, 17, 11), new BlockPos(113, 19, 13))
                .forEach(p -> level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL));
        level.setBlock(new BlockPos(111, 17, 11), Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((ChestBlockEntity) level.getBlockEntity(new BlockPos(111, 17, 11))).setItem(0, new ItemStack(Blocks.OAK_PLANKS.asItem(), 5));
        level.setBlock(new BlockPos(112, 17, 11), Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(113, 17, 11), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        // The saved box is 25 × 17 × 25 = 10625 cells, the count the placement reply reports, so
        // air cells are counted too.
        game.send(new SaveBlueprintPayload("vault", new BlockPos(100, 10, 0), new BlockPos(124, 26, 24), "schem"));

        // Quarter turn clockwise: local (x, y, z) lands at origin + (24 - z, y, x).
        assertEquals("Placing 10625 blocks over the next few ticks...\n",
                game.send(new PlaceBlueprintPayload("vault", new BlockPos(200, 10, 0), 1)));
        // Chest local (11, 7, 11) maps to (200 + 24 − 11, 10 + 7, 11) = (213, 17, 11); stairs (12,
        // 7, 11) map to (213, 17, 12) and water (13, 7, 11) maps to (213, 17, 13).
        BlockPos chest = new BlockPos(213, 17, 11), stairs = new BlockPos(213, 17, 12), water = new BlockPos(213, 17, 13);
        game.act("tick");
        assertEquals(5, ((ChestBlockEntity) level.getBlockEntity(chest)).getItem(0).getCount());
        // A quarter turn clockwise takes the stair from north to east.
        assertEquals(Direction.EAST, level.getBlockState(stairs).getValue(BlockStateProperties.HORIZONTAL_FACING));
        // The target was underground stone, and after one tick it still is.
        assertEquals(Blocks.STONE.defaultBlockState(), level.getBlockState(water), "water waits for the solids");

        game.act("tick 2");
        assertEquals(Blocks.WATER.defaultBlockState(), level.getBlockState(water));
        // Local (12, 8, 12) maps to (212, 18, 12), which held stone before placement.
        assertTrue(level.getBlockState(new BlockPos(212, 18, 12)).isAir(), "enclosed air is placed as air");
        // The placed water gets a scheduled tick, so it can start flowing.
        assertTrue(level.getScheduledTicks().stream().anyMatch(t -> t.pos().equals(water)));

        // Undo puts back the blocks that stood there before, here stone at the chest and stair
        // cells.
        assertEquals("§aBlueprint placement undone.\n", game.send(new UndoBlueprintPayload()));
        BlockState stone = Blocks.STONE.defaultBlockState();
        assertEquals(stone, level.getBlockState(stairs));
        assertEquals(stone, level.getBlockState(chest));
    }
}
