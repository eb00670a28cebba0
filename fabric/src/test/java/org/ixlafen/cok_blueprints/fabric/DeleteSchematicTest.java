/*
 * Saves a one-block schematic named "old", then sends the same delete request once without
 * operator rights and once with them. The refused request leaves the file on disk. The accepted
 * one removes both the file and the registry name. Each reply has two lines: the server's message,
 * then the client's report of the result.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.DeleteSchematicPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** Only operators delete a schematic; the file and the registry entry go, and the client reports the answer. */
class DeleteSchematicTest {

    @Test
    void operatorDeletesOthersAreRefused(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.send(new SaveBlueprintPayload("old", BlockPos.ZERO, BlockPos.ZERO, "schem"));
        // A "schem" save goes under config/cok_blueprints/schematics in the game directory, named
        // after the schematic.
        Path file = dir.resolve("config/cok_blueprints/schematics/old.schem");

        game.act("op off");
        // The §c codes mark both lines red: the permission refusal, then the failure report.
        assertEquals("§cOnly operators can delete schematics.\n§cFailed to delete schematic 'old'.\n", game.send(new DeleteSchematicPayload("old")));
        assertTrue(Files.exists(file));

        game.act("op on");
        // Success gives the same green §a line twice, once from each side.
        assertEquals("§aSchematic 'old' deleted.\n§aSchematic 'old' deleted.\n", game.send(new DeleteSchematicPayload("old")));
        assertFalse(Files.exists(file));
        assertFalse(SchematicRegistry.getSchematicNames().contains("old"));
    }
}
