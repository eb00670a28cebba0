package org.ixlafen.cok_blueprints.fabric;

import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.click;
import static org.ixlafen.cok_blueprints.fabric.ScreenClicks.textY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The Fill tab fills the selection with the picked block; the Restore tab returns it to the seed's terrain. */
class PlacementFillRestoreTabsTest {

    @Test
    void fillKeepsSolidBlocksThenRestoreSurfaceAndFull(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("hold cok_blueprints:blueprint_wand");
        game.act("look 0 63 2");
        game.act("use");
        game.act("look 1 63 3");
        game.act("use");
        game.act("break 0 62 2");
        game.act("look 0 200 0");
        game.act("use");
        // Corner 1's Y - and corner 2's Y + stretch the selection over y 62..64 at x 0..1, z 2.
        click(game, "-", 2);
        click(game, "+", 3);
        click(game, "Fill");
        click(game, "minecraft:stone ▼");
        game.act("type stairs");
        click(game, "minecraft:oak_stairs");
        game.act("click 279 " + (textY(game, "facing: ") + 4));
        // The mode button rebuilds the screen and keeps the chosen facing.
        click(game, "Keep");
        click(game, "Fill!");
        game.act("tick 5");
        String stairs = "minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]\n";
        assertEquals("1 minecraft:dirt\n2 minecraft:grass_block\n3 " + stairs, game.act("region 0 62 2 1 64 2"));
        assertTrue(click(game, "Fill!").contains("Select two corners first."));

        // Surface Only restores from each column's seed top down to it; Full Restore restores all.
        click(game, "restore_selection");
        click(game, "Restore");
        click(game, "Surface Only");
        click(game, "Restore", 1);
        game.act("tick 5");
        assertEquals("2 minecraft:air\n1 minecraft:dirt\n2 minecraft:grass_block\n1 " + stairs, game.act("region 0 62 2 1 64 2"));
        click(game, "Full Restore");
        click(game, "Restore", 1);
        game.act("tick 5");
        assertEquals("2 minecraft:air\n2 minecraft:dirt\n2 minecraft:grass_block\n", game.act("region 0 62 2 1 64 2"));
    }
}
