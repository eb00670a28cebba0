package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** J14, client part (construction mode mirrored: ConstructionModeCommandTest). */
class ClientJoinSyncTest {

    @Test
    void joinWritesTheFilesReloadsOnTheNextTickAndKnowsTheSites(@TempDir Path dir) throws Exception {
        StandInGame game = StandInGame.start("fabric", dir);
        game.send(new SaveBlueprintPayload("house", new BlockPos(0, 63, 0), new BlockPos(1, 63, 1), "schem"));
        game.act("/blueprints construction on");
        game.send(new FillRegionPayload(new BlockPos(2, 64, 2), new BlockPos(4, 64, 2), "minecraft:oak_planks", 0, 0, "", 0));
        Path schematics = SchematicRegistry.getSchematicsDir();
        Path house = schematics.resolve("house.schem");
        Files.setLastModifiedTime(house, FileTime.fromMillis(0));
        Files.createDirectories(schematics.resolve("sub"));
        Files.copy(house, schematics.resolve("sub/tower.schem"));
        ConstructionGhostState.clear();

        game.restart();
        assertNotEquals(0, Files.getLastModifiedTime(house).toMillis());
        assertEquals(1, ConstructionGhostState.all().size());
        assertNull(SchematicRegistry.getSchematic("sub/tower"));
        game.act("tick");
        assertNotNull(SchematicRegistry.getSchematic("sub/tower"));
    }
}
