package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/**
 * The client entrypoint (the info page registered; the menu screen, receivers and tick hook run in
 * the site menu and join sync tests), the info page in the shared info screen and the creative tab.
 */
class ClientStartTest {

    @Test
    void infoPageDrawsTheWikiPageAndTheCreativeTabHoldsTheItems(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);

        game.act("info");
        String screen = game.act("screen");
        assertTrue(screen.contains("widget \"CoK Blueprints\""), screen);
        // The page image spans the content width and is as tall as the page's wrapped text.
        assertTrue(screen.matches("(?s).*\nblit cok_blueprints:wiki/home 8 28 952 [1-9]\\d{2}\n.*"), screen);

        assertEquals("tab cok_blueprints:blueprints \"Blueprints\": cok_blueprints:blueprint_wand"
                + " cok_blueprints:construction_sign cok_blueprints:construction_fence\n", game.act("tabs"));
    }
}
