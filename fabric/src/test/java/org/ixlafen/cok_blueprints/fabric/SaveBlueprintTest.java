/*
 * Saves a two-layer selection in both file formats through SaveBlueprintPayload, then reads each
 * one back from SchematicRegistry. It checks that the file lands under its subfolder name and that
 * schematic positions count from the box's lowest corner.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** A selection saved as .schem and .litematic lands in the schematics folder and the registry. */
class SaveBlueprintTest {

    @Test
    void savesBothFormatsIntoTheSchematicsFolder(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.level().setBlock(new BlockPos(1, 64, 1), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        Path schematics = dir.resolve("config/cok_blueprints/schematics");

        for (String format : new String[]{"schem", "litematic"}) {
            String name = "huts/" + format;
            // The corners come highest x and z first, yet the box still spans x and z 0..2 and y
            // 63..64; the success line is the whole reply.
            assertEquals("§aBlueprint '" + name + "' saved.\n",
                    game.send(new SaveBlueprintPayload(name, new BlockPos(2, 63, 2), new BlockPos(0, 64, 0), format)));
            assertTrue(Files.isRegularFile(schematics.resolve(name + "." + format)));
            SchematicData read = SchematicRegistry.getSchematic(name);
            // Schematic (1, 1, 1) is world (1, 64, 1) less the minimum corner (0, 63, 0), which is
            // where the planks were placed.
            assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), read.getBlockAt(1, 1, 1));
            // Schematic (2, 0, 0) is world (2, 63, 0), the seed's grass.
            assertEquals(Blocks.GRASS_BLOCK.defaultBlockState(), read.getBlockAt(2, 0, 0));
        }
        // A name that leaves the folder is refused.
        assertEquals("§cFailed to save blueprint '../out'.\n",
                game.send(new SaveBlueprintPayload("../out", BlockPos.ZERO, BlockPos.ZERO, "schem")));
        // A name that climbs out of the folder leaves no file beside it.
        assertFalse(Files.exists(schematics.resolve("../out.schem")));
    }
}
