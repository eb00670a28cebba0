package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.CopySelectionPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** What the world-render hook submits for the mod's ghosts and overlays, and the HUD hook's bucket icons. */
class WorldRenderTest {
    private static final String LINES = "render lines: %d line vertices\n";
    private static final String QUADS = "render entity_translucent[minecraft:textures/atlas/blocks.png]: %d quads\n";

    @Test
    void ghostsOverlaysAndBucketIcons(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("tp 4.5 64 4.5");
        game.act("look 3 63 3");
        game.act("use");
        game.act("look 5 63 5");
        game.act("use");
        // Two corner markers and the selection box, twelve lines each.
        assertEquals(LINES.formatted(72), game.act("render"));

        // A cut starts the placement ghost: the nine grass blocks (six faces each) and its box.
        game.send(new CopySelectionPayload(new BlockPos(3, 63, 3), new BlockPos(5, 63, 5), true));
        assertEquals(LINES.formatted(96) + QUADS.formatted(54), game.act("render"));

        // The Insert tab drops the placement ghost; the selection raised to 3x3x3 (y 64..66)
        // shows a stone box's 26 shell cells and the shape's box.
        game.act("look 4 100 4");
        game.act("use");
        for (String xy : new String[] {"100 245", "255 75", "255 75", "255 135", "100 265"}) game.act("click " + xy);
        game.act("type stone");
        game.act("click 100 293");
        assertEquals(LINES.formatted(96) + QUADS.formatted(156), game.act("render"));

        // Staged as a site: its box, a ghost for each missing cell but the hidden centre, and a
        // red cube for the dirt in a stone cell.
        game.act("/blueprints construction on");
        game.act("click 100 345");
        game.act("close");
        game.act("give minecraft:dirt");
        game.act("hold minecraft:dirt");
        game.act("place 3 64 3");
        assertEquals(LINES.formatted(48) + QUADS.formatted(150), game.act("render"));
        // Layer 1 chosen in the site menu: the other eight cells of y 64.
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 4 65 4");
        game.act("use");
        game.act("click 638 220");
        game.act("close");
        assertEquals(LINES.formatted(48) + QUADS.formatted(8 * 6), game.act("render"));

        // A water and a lava site around the camera: no ghost blocks, one bucket icon each.
        game.send(new FillRegionPayload(new BlockPos(9, 64, 3), new BlockPos(9, 64, 3), "minecraft:water", 0, 0, "", 0));
        game.send(new FillRegionPayload(new BlockPos(11, 64, 3), new BlockPos(11, 64, 3), "minecraft:lava", 0, 0, "", 0));
        game.act("tp 10.5 64 2.2");
        game.act("look 10 64 3");
        String out = game.act("render");
        assertTrue(out.startsWith(LINES.formatted(48 + 2 * 24) + QUADS.formatted(48)), out);
        assertEquals(1, out.split("hud blit minecraft:textures/item/water_bucket.png", -1).length - 1, out);
        assertEquals(1, out.split("hud blit minecraft:textures/item/lava_bucket.png", -1).length - 1, out);
    }
}
