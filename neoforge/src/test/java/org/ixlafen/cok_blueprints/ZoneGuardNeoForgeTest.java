/*
 * Checks that the NeoForge break and place hooks refuse a second player inside a site staged by
 * Dev, while Dev can still break there. Alex's refused actions return the guard's message and
 * leave grass at 2,63,2 and air above it.
 */
package org.ixlafen.cok_blueprints;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** On NeoForge, BreakBlockEvent and EntityPlaceEvent keep a non-editor out of Dev's site. */
class ZoneGuardNeoForgeTest {

    @Test
    void nonEditorIsRefusedWhileTheOwnerBreaks(@TempDir Path dir) {
        StandInGame game = StandInGame.start("neoforge", dir);
        game.act("/blueprints construction on");
        game.send(new FillRegionPayload(new BlockPos(1, 63, 2), new BlockPos(2, 64, 2), "minecraft:stone", 0, 0, "", 0));

        game.act("join Alex");
        game.act("as Alex");
        String refused = "[Alex] This area belongs to a construction site you may not edit.\n";
        assertEquals(refused, game.act("break 2 63 2"));
        game.act("hold minecraft:stone");
        assertEquals(refused, game.act("place 2 64 2"));
        assertEquals("minecraft:grass_block\nminecraft:air\n", game.act("block 2 63 2") + game.act("block 2 64 2"));

        // Dev sent the fill, so the guard lets Dev break the block and prints nothing.
        game.act("as Dev");
        assertEquals("", game.act("break 2 63 2"));
        assertEquals("minecraft:air\n", game.act("block 2 63 2"));
    }
}
