/*
 * Checks the /blueprints construction command end to end: Alex's "on" is refused and status stays
 * OFF, while Dev's "on" sets the client flag in ConstructionConfig. The test then clears that flag
 * by hand before restarting. After the restart only the mode saved with the world, pushed again on
 * rejoin, can set the flag back to true. Dev's "off" then clears it.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** /blueprints construction on|off|status. */
class ConstructionModeCommandTest {

    @Test
    void onlyAdminsSwitchTheModeWhichIsPushedAndSurvivesARestart(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("join Alex");
        game.act("as Alex");
        game.act("/blueprints construction on");
        // The reply is tagged "[Alex]" because Alex is the acting player; Dev's replies carry no
        // tag.
        assertEquals("[Alex] Staged construction mode: OFF\n", game.act("/blueprints construction status"));

        game.act("as Dev");
        game.act("/blueprints construction on");
        // The switch reaches the client flag at once, with no tick or rejoin in between.
        assertTrue(ConstructionConfig.isClientConstructionMode());

        // The mode is saved with the world and pushed again when Dev rejoins the new server.
        ConstructionConfig.setClientMode(false);
        game.restart();
        assertTrue(ConstructionConfig.isClientConstructionMode());
        assertEquals("Staged construction mode: ON\n", game.act("/blueprints construction status"));

        game.act("/blueprints construction off");
        assertFalse(ConstructionConfig.isClientConstructionMode());
    }
}
