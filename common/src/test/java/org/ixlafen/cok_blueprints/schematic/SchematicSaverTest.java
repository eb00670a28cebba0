/*
 * Saves a 3x5x3 box of a fresh server world with both SchematicSaver and LitematicSaver, then
 * reads each file back through the matching SchematicLoader method. For both formats it checks
 * that terrain, a waterlogged stairs state, glass, air and a chest's item list survive the round
 * trip.
 */
package org.ixlafen.cok_blueprints.schematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A box of the stand-in world saved by both savers and read back by SchematicLoader. */
class SchematicSaverTest {
    @TempDir
    Path tmp;

    @Test
    void savedFilesReadBackWithStatesAndBlockEntities() throws Exception {
        // A new server at the temp path with a fixed seed gives the terrain that the dirt and
        // grass checks below depend on.
        ServerLevel level = new MinecraftServer(tmp.resolve("world"), 12345L).overworld();
        // Waterlogged is set so that a property beyond facing and half must also survive both
        // formats.
        BlockState stairs = Blocks.OAK_STAIRS.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST)
                .setValue(BlockStateProperties.HALF, Half.TOP)
                .setValue(BlockStateProperties.WATERLOGGED, true);
        // The box spans dirt, grass and air of the terrain, so the litematic palette needs 3 bits
        // and some indices straddle two longs.
        BlockPos min = new BlockPos(10, 61, 20);
        level.setBlock(min.offset(1, 3, 1), stairs, Block.UPDATE_ALL);
        level.setBlock(min.offset(2, 3, 0), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(min.offset(0, 3, 2), Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        ((ChestBlockEntity) level.getBlockEntity(min.offset(0, 3, 2))).setItem(4, new ItemStack(Blocks.STONE.asItem(), 7));
        // max is min plus (2, 4, 2), so the box is 3 wide, 5 high and 3 long, spanning y 61 to 65.
        BlockPos max = min.offset(2, 4, 2);
        Path dir = tmp.resolve("schematics");

        // Corners are passed max first, and the 3x5x3 sizes read back show the savers accept that
        // order. The name includes a sub folder, which must exist under dir afterwards for the
        // read below to open the file.
        assertNotNull(SchematicSaver.save(level, max, min, "sub/house", dir));
        assertNotNull(LitematicSaver.save(level, max, min, "sub/house", dir));
        for (String ext : new String[]{".schem", ".litematic"}) {
            SchematicData data;
            try (InputStream in = Files.newInputStream(dir.resolve("sub/house" + ext))) {
                // Each extension goes to its own loader under the same relative name.
                data = ext.equals(".schem") ? SchematicLoader.load(in, "sub/house") : SchematicLoader.loadLitematic(in, "sub/house");
            }
            assertEquals(3, data.getWidth(), ext);
            assertEquals(5, data.getHeight(), ext);
            assertEquals(3, data.getLength(), ext);
            assertEquals(Blocks.DIRT.defaultBlockState(), data.getBlockAt(2, 0, 2), ext);
            assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), data.getBlockAt(1, 2, 0), ext);
            assertEquals(stairs, data.getBlockAt(1, 3, 1), ext);
            assertEquals(Blocks.GLASS.defaultBlockState(), data.getBlockAt(2, 3, 0), ext);
            // Relative y 4 is world y 65, above every placed block.
            assertTrue(data.getBlockAt(1, 4, 1).isAir(), ext);
            CompoundTag chest = data.getBlockEntity(0, 3, 2);
            CompoundTag item = chest.getList("Items").orElseThrow().getCompoundOrEmpty(0);
            assertEquals("minecraft:stone", item.getString("id").orElseThrow(), ext);
            assertEquals(7, item.getIntOr("count", 0), ext);
            assertEquals(4, item.getIntOr("Slot", -1), ext);
            // Stairs have no block entity, so none may be saved for them.
            assertNull(data.getBlockEntity(1, 3, 1), ext);
        }
    }
}
