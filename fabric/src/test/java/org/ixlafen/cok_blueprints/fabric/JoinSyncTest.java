package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

import org.ixlafen.cok_blueprints.client.ClientConstructionSite;
import org.ixlafen.cok_blueprints.client.ConstructionGhostState;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.network.FillRegionHandler;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/**
 * A joining player gets every schematic file and the sites they may view; .schem v2/v3
 * and .litematic files, one in a subfolder, load once the synced files mark the registry dirty, and
 * place.
 */
class JoinSyncTest {

    @Test
    void joiningPlayerGetsFilesAndViewableSites(@TempDir Path dir) throws IOException {
        StandInGame game = StandInGame.start("fabric", dir);
        // Files dropped into the folder while the game runs are not loaded yet.
        Path schematics = SchematicRegistry.getSchematicsDir();
        CompoundTag v2 = dims(2);
        v2.put("Palette", palette());
        v2.putByteArray("BlockData", new byte[] {0});
        NbtIo.writeCompressed(v2, schematics.resolve("v2.schem"));
        CompoundTag v3 = dims(3), blocks = new CompoundTag();
        blocks.put("Palette", palette());
        blocks.putByteArray("Data", new byte[] {0});
        v3.put("Blocks", blocks);
        Files.createDirectories(schematics.resolve("sub"));
        NbtIo.writeCompressed(v3, schematics.resolve("sub/v3.schem"));
        NbtIo.writeCompressed(litematic(), schematics.resolve("lite.litematic"));

        // Two sites: Dev's, and Alex's.
        game.act("/blueprints construction on");
        game.send(new FillRegionPayload(new BlockPos(2, 64, 2), new BlockPos(3, 64, 3), "minecraft:stone", 0, 0, "", 0));
        UUID devSite = ConstructionSiteManager.get(game.level()).allSites().iterator().next().id();
        game.act("join Alex");
        FillRegionHandler.handle(new FillRegionPayload(new BlockPos(-8, 64, 2), new BlockPos(-7, 64, 3), "minecraft:stone", 0, 0, "", 0), game.player("Alex"));
        ConstructionGhostState.clear();
        Files.setLastModifiedTime(schematics.resolve("v2.schem"), FileTime.fromMillis(0));

        // Dev joins the new server: the sites come back, the join writes the client's files again,
        // and the synced files mark the registry dirty, so the next client tick reloads it.
        game.restart();
        assertNotEquals(0, Files.getLastModifiedTime(schematics.resolve("v2.schem")).toMillis());
        assertEquals(Set.of(devSite), ConstructionGhostState.all().stream().map(ClientConstructionSite::id).collect(Collectors.toSet()));
        assertEquals(List.of(), SchematicRegistry.getSchematicNames());
        game.act("tick");
        assertEquals(List.of("lite", "sub/v3", "v2"), SchematicRegistry.getSchematicNames());

        game.act("/blueprints construction off");
        for (String name : List.of("lite", "sub/v3", "v2")) game.send(new PlaceBlueprintPayload(name, new BlockPos(name.length(), 70, 0), 0));
        game.act("tick 3");
        assertEquals("2 minecraft:air\n3 minecraft:stone\n", game.act("region 2 70 0 6 70 0"));
    }

    /** A one-block Sponge schematic of the given version. */
    private static CompoundTag dims(int version) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Version", version);
        tag.putShort("Width", (short) 1);
        tag.putShort("Height", (short) 1);
        tag.putShort("Length", (short) 1);
        return tag;
    }

    private static CompoundTag palette() {
        CompoundTag palette = new CompoundTag();
        palette.putInt("minecraft:stone", 0);
        return palette;
    }

    /** One region of one stone block: palette air, stone; two bits per entry. */
    private static CompoundTag litematic() {
        CompoundTag xyz = new CompoundTag(), region = new CompoundTag(), regions = new CompoundTag(), root = new CompoundTag();
        xyz.putInt("x", 1);
        xyz.putInt("y", 1);
        xyz.putInt("z", 1);
        region.put("Position", new CompoundTag());
        region.put("Size", xyz);
        ListTag palette = new ListTag();
        for (String id : List.of("minecraft:air", "minecraft:stone")) {
            CompoundTag entry = new CompoundTag();
            entry.putString("Name", id);
            palette.add(entry);
        }
        region.put("BlockStatePalette", palette);
        region.putLongArray("BlockStates", new long[] {1L});
        regions.put("r", region);
        root.put("Regions", regions);
        return root;
    }
}
