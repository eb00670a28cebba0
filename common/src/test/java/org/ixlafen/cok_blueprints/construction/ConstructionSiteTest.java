/*
 * Runs a full restart cycle. Three sites are added to the manager of one server, and stored items
 * are set on one of them. The server is stopped, then a new server on the same world folder and
 * seed reads the sites back. The checks cover field survival, lookup by id and by sign position, a
 * null owner name coming back as an empty string, and an inconsistent restore site being dropped
 * on load.
 */
package org.ixlafen.cok_blueprints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.target.FillTarget;
import org.ixlafen.cok_blueprints.construction.target.RestoreTarget;
import org.ixlafen.cok_blueprints.construction.target.SchematicTarget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sites kept by the manager's saved data, written by one server and read by the next on the same folder. */
class ConstructionSiteTest {
    @TempDir
    Path tmp;

    /**
     * Compares every field the test sets except the id, which the callers already use to look the
     * site up.
     */
    private static void assertSameSite(ConstructionSite expected, ConstructionSite actual) {
        assertEquals(expected.target(), actual.target());
        assertEquals(expected.boundsMin(), actual.boundsMin());
        assertEquals(expected.boundsMax(), actual.boundsMax());
        assertEquals(expected.signPos(), actual.signPos());
        assertEquals(expected.fencePositions(), actual.fencePositions());
        assertEquals(expected.ownerId(), actual.ownerId());
        assertEquals(expected.ownerName(), actual.ownerName());
        assertEquals(expected.storedItems(), actual.storedItems());
    }

    @Test
    void sitesSurviveARestartWithAndWithoutOwnerAndStoredItems() throws Exception {
        Path world = tmp.resolve("world");
        MinecraftServer first = new MinecraftServer(world, 12345L);
        UUID owner = UUID.randomUUID();
        // An owned fill site: the sign sits east of the box and two fence posts run along its
        // north side.
        ConstructionSite owned = new ConstructionSite(UUID.randomUUID(),
                new FillTarget(new BlockPos(0, 64, 0), new BlockPos(2, 65, 3), "minecraft:oak_planks", "", 0, 0, 0),
                new BlockPos(0, 64, 0), new BlockPos(2, 65, 3), new BlockPos(3, 64, 1),
                List.of(new BlockPos(-1, 64, -1), new BlockPos(0, 64, -1)), owner, "Dev");
        // The ownerless site has both owner id and owner name null.
        ConstructionSite ownerless = new ConstructionSite(UUID.randomUUID(),
                new SchematicTarget("houses/cabin", 2, new BlockPos(10, 64, 10)),
                new BlockPos(10, 64, 10), new BlockPos(12, 66, 12), new BlockPos(11, 64, 9), List.of(), null, null);
        // A restore site whose indices no longer match its box is dropped on load.
        ConstructionSite broken = new ConstructionSite(UUID.randomUUID(),
                new RestoreTarget(BlockPos.ZERO, new BlockPos(1, 0, 0), new BlockState[]{Blocks.STONE.defaultBlockState()}, new int[]{0}),
                BlockPos.ZERO, new BlockPos(1, 0, 0), new BlockPos(2, 0, 0), List.of(), null, "");
        ConstructionSiteManager mgr = ConstructionSiteManager.get(first.overworld());
        mgr.addSite(owned);
        mgr.addSite(ownerless);
        mgr.addSite(broken);
        // Stored items are set through the manager after adding, so the saved data must hold the
        // update, not only the constructed site.
        mgr.updateStoredItems(owned.id(), Map.of("minecraft:oak_planks", 40, "minecraft:water_bucket", 1));
        // The reload below relies on this stop writing the manager's saved data into the world
        // folder.
        first.stopServer();

        // Same folder and same seed, 12345, so the new server sees what the first one wrote.
        ConstructionSiteManager loaded = ConstructionSiteManager.get(new MinecraftServer(world, 12345L).overworld());
        // Two of the three sites come back; the broken restore site is gone.
        assertEquals(2, loaded.allSites().size());
        assertSameSite(owned.withStored(Map.of("minecraft:oak_planks", 40, "minecraft:water_bucket", 1)),
                loaded.getSite(owned.id()));
        assertSameSite(ownerless, loaded.getSiteBySign(new BlockPos(11, 64, 9)));
        assertNull(loaded.getSite(ownerless.id()).ownerId());
        // The null owner name goes in and an empty string comes out, while the owner id stays
        // null.
        assertEquals("", loaded.getSite(ownerless.id()).ownerName());
        assertNull(loaded.getSite(broken.id()));
    }
}
