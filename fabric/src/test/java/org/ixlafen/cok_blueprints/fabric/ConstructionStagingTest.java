package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget.Type;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RestoreRegionPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** Place, fill and restore stage a site in construction mode; orphan markers are cleared. */
class ConstructionStagingTest {
    private static final String STAGED = "Construction site staged. Build it by hand; use the sign for materials and storage.\n";

    @Test
    void actionsStageSitesAndOrphanMarkersAreCleared(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.send(new SaveBlueprintPayload("hut", new BlockPos(0, 60, 0), new BlockPos(1, 61, 1), "schem"));
        game.act("/blueprints construction on");
        ConstructionSiteManager sites = ConstructionSiteManager.get(game.level());

        // Fill: nothing is filled; a sign stands west of the box (Dev stands west) and 11 posts ring it.
        assertEquals(STAGED, game.send(new FillRegionPayload(new BlockPos(2, 64, 2), new BlockPos(3, 64, 3), "minecraft:stone", 0, 0, "", 0)));
        assertEquals("minecraft:air\n", game.act("block 2 64 2"));
        assertEquals("cok_blueprints:construction_sign[facing=west,waterlogged=false]\n", game.act("block 1 64 2"));
        assertEquals(11, fences(game, "region 1 64 1 4 64 4"));
        ConstructionSite fill = sites.getSiteBySign(new BlockPos(1, 64, 2));
        assertEquals(Type.FILL, fill.target().type());

        // Place and restore (a creative admin's tool in construction mode) stage sites of their own kinds.
        assertEquals(STAGED, game.send(new PlaceBlueprintPayload("hut", new BlockPos(2, 64, -6), 0)));
        game.act("creative on");
        assertEquals(STAGED, game.send(new RestoreRegionPayload(new BlockPos(-6, 62, 2), new BlockPos(-5, 63, 3), false)));
        assertEquals("minecraft:grass_block\n", game.act("block -6 63 2"));
        Set<Type> types = sites.allSites().stream().map(s -> s.target().type()).collect(Collectors.toSet());
        assertEquals(Set.of(Type.FILL, Type.SCHEMATIC, Type.RESTORE), types);

        // A fence placed by hand stands alone and dry.
        game.act("hold cok_blueprints:construction_fence");
        game.act("place 8 64 8");
        assertEquals("cok_blueprints:construction_fence[east=false,north=false,south=false,waterlogged=false,west=false]\n",
                game.act("block 8 64 8"));

        // A sign whose site record is gone clears itself and its fence when used.
        sites.removeSite(fill.id(), false);
        game.act("tp -0.5 64 2.5");
        game.act("look 1 64 2");
        game.act("use");
        assertEquals("16 minecraft:air\n", game.act("region 1 64 1 4 64 4"));

        // A site whose sign was broken is pruned, fence and all, when a player joins.
        ConstructionSite hut = sites.getSiteBySign(new BlockPos(2, 64, -4));
        game.act("break 2 64 -4");
        game.act("join Bob");
        assertNull(sites.getSite(hut.id()));
        assertEquals(0, fences(game, "region 1 64 -7 4 64 -4"));
    }

    /** How many construction fence posts the launcher's region action counts. */
    static int fences(StandInGame game, String region) {
        return game.act(region).lines().filter(l -> l.contains("construction_fence"))
                .mapToInt(l -> Integer.parseInt(l.substring(0, l.indexOf(' ')))).sum();
    }
}
