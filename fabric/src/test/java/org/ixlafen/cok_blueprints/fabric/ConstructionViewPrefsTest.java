package org.ixlafen.cok_blueprints.fabric;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The site menu's view settings go to construction_view.json and a new launcher applies them. */
class ConstructionViewPrefsTest {

    @Test
    void viewPrefsAreSavedAndReadBackByANewLauncher(@TempDir Path dir) throws Exception {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        // Two stone layers of three by three.
        game.send(new FillRegionPayload(new BlockPos(2, 64, 2), new BlockPos(4, 65, 4), "minecraft:stone", 0, 0, "", 0));
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 3 64 3");
        game.act("use");
        game.act("click 638 220"); // ▶: layer 1 only
        game.act("click 600 240"); // the opacity slider
        game.act("click 497 361"); // ghost off
        UUID site = ConstructionGhostState.all().iterator().next().id();
        game.act("quit");
        assertEquals("{\"alpha\":160,\"sites\":{\"" + site + "\":{\"visible\":false,\"layer\":0}}}",
                Files.readString(dir.resolve("config/cok_blueprints/construction_view.json")));

        // A new launcher JVM: the site's ghost stays hidden; the menu of its sign shows layer 1 and
        // the opacity; with the ghost on, only layer 1's nine cells are drawn.
        String out = launch(dir, "render", "look 1 64 3", "use", "screen", "click 497 361", "render", "quit");
        assertTrue(out.startsWith("> render\nrender lines: 24 line vertices\n> look"), out);
        assertTrue(out.contains("widget \"Layer 1\"") && out.contains("widget \"Ghost opacity: 63%\""), out);
        assertTrue(out.endsWith("> render\nrender lines: 24 line vertices\n"
                + "render entity_translucent[minecraft:textures/atlas/blocks.png]: 54 quads\n> quit\n"), out);
    }

    /** Runs the launcher's main in a child JVM with the lines piped to its stdin; returns its stdout. */
    private static String launch(Path dir, String... lines) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "standin.host.StandInGame", "fabric", dir.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), UTF_8);
        p.waitFor();
        return out;
    }
}
