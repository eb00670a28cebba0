/*
 * Places a schematic that the server registry has not loaded: the server asks the client to upload
 * it, takes the upload and then runs the placement. It also checks that an upload nobody asked for
 * changes nothing on disk. Last, it checks the reply when neither side has the file.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.UploadSchematicPayload;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.ixlafen.cok_blueprints.schematic.SchematicSaver;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** A placement of a schematic the server does not know asks the client for it, then runs. */
class UploadRetryTest {

    @Test
    void uploadsOnRequestAndRetriesThePlacement(@TempDir Path dir) throws Exception {
        StandInGame game = StandInGame.start("fabric", dir);
        // A single glass block at (0, 64, 0) is the whole schematic, saved straight into the
        // schematics folder.
        game.level().setBlock(new BlockPos(0, 64, 0), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL);
        // Only the client's copy: the file is on disk but the registry has not read it.
        SchematicSaver.save(game.level(), new BlockPos(0, 64, 0), new BlockPos(0, 64, 0), "shed", SchematicRegistry.getSchematicsDir());

        // The request and the upload both answer within this one send, and the blocks appear only
        // after the tick below.
        assertEquals("The server does not have the schematic 'shed'; asking your client to upload it.\n"
                        + "Received the schematic 'shed'; placing it now.\n",
                game.send(new PlaceBlueprintPayload("shed", new BlockPos(5, 64, 5), 0)));
        // The glass from the schematic's origin lands at the placement point (5, 64, 5).
        game.act("tick");
        assertEquals(Blocks.GLASS.defaultBlockState(), game.level().getBlockState(new BlockPos(5, 64, 5)));
        // An upload that no placement asked for writes nothing.
        Path shed = SchematicRegistry.getSchematicsDir().resolve("shed.schem");
        byte[] saved = Files.readAllBytes(shed);
        // Three junk bytes under the same name, with no placement waiting for them, leave the file
        // byte for byte as saved.
        game.send(new UploadSchematicPayload("shed", false, new byte[]{1, 2, 3}));
        assertArrayEquals(saved, Files.readAllBytes(shed));

        // For a name the client lacks as well, the server still asks first, and the client answers
        // with the red error line.
        assertEquals("The server does not have the schematic 'none'; asking your client to upload it.\n"
                        + "§cThe server asked for schematic 'none', but it isn't on your machine either.\n",
                game.send(new PlaceBlueprintPayload("none", BlockPos.ZERO, 0)));
    }
}
