/*
 * Builds schematic NBT trees in memory for Sponge versions 2 and 3 and for a two-region Litematica
 * file. Each tree is written gzip-compressed to disk and read back through SchematicLoader, and
 * the tests check sizes, offsets, block states and block entities cell by cell. The registry test
 * writes the same trees under the platform config directory. It then drives SchematicRegistry
 * through a full scan, a single-file registration and a dirty-flag reload, checking the names it
 * lists after each step. The builders are static and return a fresh tree on every call, so a tree
 * can be written more than once.
 */
package org.ixlafen.cok_blueprints.schematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;

import org.ixlafen.cok_blueprints.platform.BlueprintsPlatform;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Schematic files written through the stand-in NBT, read back by SchematicLoader and SchematicRegistry. */
class SchematicLoaderTest {
    @TempDir
    Path tmp;

    /**
     * Round-trips a tree; the extension of the target path picks the loader, so a .litematic name
     * goes through loadLitematic and anything else through the Sponge loader.
     */
    private static SchematicData load(CompoundTag root, Path file) throws IOException {
        write(root, file);
        try (InputStream in = Files.newInputStream(file)) {
            return file.toString().endsWith(".litematic")
                    ? SchematicLoader.loadLitematic(in, "t") : SchematicLoader.load(in, "t");
        }
    }

    private static void write(CompoundTag root, Path file) throws IOException {
        // Parent folders are created first because the registry test writes into a nested houses
        // folder that does not exist yet.
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(root, file);
    }

    private static CompoundTag compound(String key, String value) {
        CompoundTag tag = new CompoundTag();
        tag.putString(key, value);
        return tag;
    }

    private static CompoundTag xyz(int x, int y, int z) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", x);
        tag.putInt("y", y);
        tag.putInt("z", z);
        return tag;
    }

    private static void putSize(CompoundTag root, int w, int h, int l) {
        // Sponge stores the three extents as shorts, so the ints are narrowed; every size used
        // here is far inside the short range.
        root.putShort("Width", (short) w);
        root.putShort("Height", (short) h);
        root.putShort("Length", (short) l);
    }

    /** 2x1x2 box; palette index 130 is stone and needs a two-byte varint. */
    static CompoundTag spongeV2() {
        CompoundTag root = new CompoundTag();
        root.putInt("Version", 2);
        putSize(root, 2, 1, 2);
        root.putIntArray("Offset", new int[]{3, -2, 1});
        CompoundTag palette = new CompoundTag();
        palette.putInt("minecraft:air", 0);
        palette.putInt("minecraft:oak_stairs[facing=east,half=top]", 1);
        // Fills indices 2 to 129 with ids no block has, so stone really sits at 130 and its index
        // must be written as a two-byte varint.
        for (int i = 2; i < 130; i++) palette.putInt("test:filler_" + i, i);
        palette.putInt("minecraft:stone", 130);
        root.put("Palette", palette);
        // Varints in x, then z order: 0x82 0x01 decodes to 2 + 1*128 = 130, stone, at (0,0,0);
        // 0x01 is the stairs at (1,0,0); 0x00 is air at (0,0,1); 0x05 is an unknown filler id at
        // (1,0,1), expected to read as air. Five bytes hold four cells.
        root.putByteArray("BlockData", new byte[]{(byte) 0x82, 0x01, 0x01, 0x00, 0x05});
        CompoundTag chest = compound("Id", "minecraft:chest");
        // Id and Pos only name and place the entity; the loader is expected to strip both and keep
        // the rest, such as CustomName.
        chest.putIntArray("Pos", new int[]{1, 0, 0});
        chest.putString("CustomName", "Loot");
        ListTag entities = new ListTag();
        entities.add(chest);
        root.put("BlockEntities", entities);
        return root;
    }

    /** 3x1x1 box nested under "Schematic" and "Blocks", with a block entity carrying Data. */
    static CompoundTag spongeV3() {
        CompoundTag blocks = new CompoundTag();
        CompoundTag palette = new CompoundTag();
        palette.putInt("minecraft:glass", 0);
        palette.putInt("minecraft:water_cauldron[level=3]", 1);
        blocks.put("Palette", palette);
        // Both indices are below 128, so each cell takes one byte: glass at x = 0, and the level-3
        // cauldron at x = 1 and x = 2.
        blocks.putByteArray("Data", new byte[]{0, 1, 1});
        CompoundTag chest = compound("Id", "minecraft:chest");
        chest.putIntArray("Pos", new int[]{2, 0, 0});
        // Version 3 keeps the entity's fields inside Data, and only those contents come back as
        // the block entity.
        chest.put("Data", compound("Lock", "key"));
        ListTag entities = new ListTag();
        entities.add(chest);
        blocks.put("BlockEntities", entities);
        CompoundTag schematic = new CompoundTag();
        schematic.putInt("Version", 3);
        putSize(schematic, 3, 1, 1);
        schematic.put("Blocks", blocks);
        CompoundTag root = new CompoundTag();
        root.put("Schematic", schematic);
        return root;
    }

    /**
     * Same order as the palette list built in litematic(), so a decoded index can be looked up
     * here directly.
     */
    private static final BlockState[] LITE_PALETTE = {
        Blocks.AIR.defaultBlockState(), Blocks.STONE.defaultBlockState(), Blocks.OAK_PLANKS.defaultBlockState(),
        Blocks.GLASS.defaultBlockState(),
        Blocks.OAK_STAIRS.defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.SOUTH)
    };

    /** Cell i of the 4x2x3 region holds palette entry (3i mod 5); entry 21 (value 3) straddles two longs. */
    private static int liteValue(int i) {
        // Cycles through 0, 3, 1, 4, 2, so every palette entry is used and neighbouring cells
        // differ.
        return i * 3 % 5;
    }

    /** Region r1 at the origin (4x2x3, 3 bits per entry) and r2 a single bedrock cell given with a negative size. */
    static CompoundTag litematic() {
        ListTag palette = new ListTag();
        for (String name : List.of("air", "stone", "oak_planks", "glass")) palette.add(compound("Name", "minecraft:" + name));
        CompoundTag stairs = compound("Name", "minecraft:oak_stairs");
        stairs.put("Properties", compound("facing", "south"));
        palette.add(stairs);
        // Five palette entries need 3 bits each, and 24 cells times 3 bits is 72 bits, so two
        // longs are needed.
        long[] packed = new long[2];
        for (int i = 0; i < 24; i++) {
            int bit = i * 3;
            // The value's low bits go into long bit >> 6 at offset bit & 63; a shift past bit 63
            // drops the rest.
            packed[bit >> 6] |= (long) liteValue(i) << (bit & 63);
            // An entry that crosses a long boundary puts its upper bits at the start of the next
            // long. For i = 21, bit 63 takes the low bit of 3, and 3 >>> 1 = 1 fills bit 0 of the
            // second long.
            if ((bit & 63) + 3 > 64) packed[(bit >> 6) + 1] |= (long) liteValue(i) >>> (64 - (bit & 63));
        }
        CompoundTag r1 = new CompoundTag();
        r1.put("Position", xyz(0, 0, 0));
        r1.put("Size", xyz(4, 2, 3));
        r1.put("BlockStatePalette", palette);
        r1.putLongArray("BlockStates", packed);
        // Litematica tile entities carry x, y and z inside the tag next to id; after loading, only
        // Lock is expected to remain.
        CompoundTag chest = xyz(1, 0, 2);
        chest.putString("id", "minecraft:chest");
        chest.putString("Lock", "key");
        ListTag tiles = new ListTag();
        tiles.add(chest);
        r1.put("TileEntities", tiles);

        ListTag palette2 = new ListTag();
        palette2.add(compound("Name", "minecraft:air"));
        palette2.add(compound("Name", "minecraft:bedrock"));
        CompoundTag r2 = new CompoundTag();
        r2.put("Position", xyz(5, 1, 0));
        // A size of -1 still covers one cell, the one at x = 5, which makes the merged width 6.
        r2.put("Size", xyz(-1, 1, 1));
        r2.put("BlockStatePalette", palette2);
        // The single long with value 1 puts palette index 1, bedrock, in the region's only cell.
        r2.putLongArray("BlockStates", new long[]{1});

        CompoundTag regions = new CompoundTag();
        regions.put("r1", r1);
        regions.put("r2", r2);
        CompoundTag root = new CompoundTag();
        root.put("Regions", regions);
        return root;
    }

    @Test
    void loadsSpongeV2AndV3() throws IOException {
        SchematicData v2 = load(spongeV2(), tmp.resolve("v2.schem"));
        assertEquals(List.of(2, 1, 2), List.of(v2.getWidth(), v2.getHeight(), v2.getLength()));
        // Offset is taken from the Offset array as is, negative values included.
        assertEquals(List.of(3, -2, 1), List.of(v2.getOffsetX(), v2.getOffsetY(), v2.getOffsetZ()));
        assertEquals(Blocks.STONE.defaultBlockState(), v2.getBlockAt(0, 0, 0));
        assertEquals(Blocks.OAK_STAIRS.defaultBlockState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.EAST)
                        .setValue(BlockStateProperties.HALF, Half.TOP),
                v2.getBlockAt(1, 0, 0));
        assertTrue(v2.getBlockAt(0, 0, 1).isAir());
        assertTrue(v2.getBlockAt(1, 0, 1).isAir(), "an unknown id reads as air");
        CompoundTag be = v2.getBlockEntity(1, 0, 0);
        assertEquals("Loot", be.getString("CustomName").orElseThrow());
        assertFalse(be.contains("Id") || be.contains("Pos"));

        SchematicData v3 = load(spongeV3(), tmp.resolve("v3.schem"));
        assertEquals(3, v3.getWidth());
        // The version 3 tree has no Offset, so zero is the expected default.
        assertEquals(0, v3.getOffsetX());
        assertEquals(Blocks.GLASS.defaultBlockState(), v3.getBlockAt(0, 0, 0));
        assertEquals(Blocks.WATER_CAULDRON.defaultBlockState().setValue(BlockStateProperties.LEVEL_CAULDRON, 3),
                v3.getBlockAt(2, 0, 0));
        assertEquals(compound("Lock", "key"), v3.getBlockEntity(2, 0, 0));

        // Version 1 is not read; the loader is expected to return null rather than throw.
        CompoundTag v1 = new CompoundTag();
        v1.putInt("Version", 1);
        assertNull(load(v1, tmp.resolve("v1.schem")));
    }

    @Test
    void loadsLitematicRegions() throws IOException {
        SchematicData data = load(litematic(), tmp.resolve("l.litematic"));
        // Regions merge into one box: r1 covers x 0..3, y 0..1, z 0..2 and r2 the cell (5, 1, 0),
        // which gives 6 x 2 x 3.
        assertEquals(List.of(6, 2, 3), List.of(data.getWidth(), data.getHeight(), data.getLength()));
        for (int i = 0; i < 24; i++) {
            // Cell i is at x = i mod 4, z = (i / 4) mod 3, y = i / 12, the same order that was
            // used for packing.
            assertEquals(LITE_PALETTE[liteValue(i)], data.getBlockAt(i % 4, i / 12, i / 4 % 3), "cell " + i);
        }
        assertEquals(Blocks.BEDROCK.defaultBlockState(), data.getBlockAt(5, 1, 0));
        // No region covers (5, 0, 0), so the merged box reads air there.
        assertTrue(data.getBlockAt(5, 0, 0).isAir());
        assertEquals(compound("Lock", "key"), data.getBlockEntity(1, 0, 2));
    }

    @Test
    void registryNamesFilesByRelativePath() throws IOException {
        // Files go to the platform config folder because that is where the registry scans, not the
        // temp directory.
        Path dir = BlueprintsPlatform.INSTANCE.configDirectory().resolve("cok_blueprints/schematics");
        write(spongeV2(), dir.resolve("houses/cabin.schem"));
        write(spongeV3(), dir.resolve("a.schem"));
        write(litematic(), dir.resolve("b.litematic"));
        // A non-schematic file in the folder must not appear among the names.
        Files.writeString(dir.resolve("notes.txt"), "not a schematic");
        SchematicRegistry.init();
        assertEquals(dir, SchematicRegistry.getSchematicsDir());
        // Names are relative paths with forward slashes and no extension, in the order asserted
        // here.
        assertEquals(List.of("a", "b", "houses/cabin"), SchematicRegistry.getSchematicNames());
        assertEquals(6, SchematicRegistry.getSchematic("b").getWidth());
        // Lookup needs the full relative name; the bare file name of the nested cabin finds
        // nothing.
        assertNull(SchematicRegistry.getSchematic("cabin"));

        write(spongeV3(), dir.resolve("__clipboard__.schem"));
        // Registers one file without a rescan; the clipboard is then looked up like any other
        // name.
        SchematicRegistry.registerFile(dir.resolve("__clipboard__.schem"));
        assertEquals(3, SchematicRegistry.getSchematic("__clipboard__").getWidth());

        Files.delete(dir.resolve("a.schem"));
        // With no dirty mark there is no rescan, so the deleted file still counts: 4 = a, b,
        // houses/cabin and __clipboard__.
        SchematicRegistry.reloadIfDirty();
        assertEquals(4, SchematicRegistry.getCount());
        SchematicRegistry.markDirty();
        // After markDirty the rescan drops a and finds the clipboard file on disk; __clipboard__
        // comes first because an underscore sorts before lowercase letters.
        SchematicRegistry.reloadIfDirty();
        assertEquals(List.of("__clipboard__", "b", "houses/cabin"), SchematicRegistry.getSchematicNames());
    }
}
