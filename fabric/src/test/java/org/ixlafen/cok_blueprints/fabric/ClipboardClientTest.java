package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.SchematicDeletedPayload;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** J11 and J13, client part: the placement screen's copy and cut icons; the client's copy of a deleted schematic. */
class ClipboardClientTest {

    @Test
    void copyOnlyReportsCutStartsAGhostAndADeletionDropsTheLocalCopy(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 2 63 4");
        game.act("use");
        game.act("look 0 63 2");
        game.act("use");
        game.act("look 0 100 0");
        game.act("use");

        assertEquals("§aClipboard copied. Click Paste to place.\n", game.act("click 140 200"));
        assertNull(PlacementState.ACTIVE);
        assertEquals("§aCut to clipboard. Adjust ghost and click Place.\n", game.act("click 110 200"));
        assertEquals(new BlockPos(0, 63, 2), PlacementState.ACTIVE.getEffectiveOrigin());

        // The server reports the clipboard deleted: the client removes its file and list entry.
        ServerPacketSender.INSTANCE.send(game.player(), new SchematicDeletedPayload("__clipboard__", true));
        assertEquals("§aSchematic '__clipboard__' deleted.\n", game.act("tick"));
        assertEquals("no files\n", game.act("files"));
        assertNull(SchematicRegistry.getSchematic("__clipboard__"));
    }
}
