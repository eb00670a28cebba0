/*
 * Reads gzip-compressed NBT schematics from a stream and turns them into SchematicData holding a
 * flat BlockState array plus block entity NBT. Sponge .schem files enter through load, which picks
 * loadV2 or loadV3 by the Version field; .litematic files enter through loadLitematic, which
 * merges every non-empty region into one bounding box. Both paths turn palette entries into states
 * through parseBlockStateString, decode per-block palette indices (VarInts or tightly packed
 * longs), fill the block array, and then attach block entities through putBlockEntity. The methods
 * are static and keep no state between calls. Read failures and unsupported input are logged and
 * return null.
 */
package org.ixlafen.cok_blueprints.schematic;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

import org.ixlafen.cok_blueprints.CoK_Blueprints;

/**
 * Parses .schem (WorldEdit Sponge V2/V3) and .litematic (Litematica) files into SchematicData.
 *
 * WorldEdit format versions:
 *   V2 — flat root compound; Palette, Width, Height, Length, BlockData (VarInts)
 *   V3 — block data nested under a "Blocks" sub-compound; Palette, Data (VarInts), BlockEntities
 *
 * Litematica format:
 *   Root compound with a "Regions" compound; each region has position, size, palette, packed states.
 */
public class SchematicLoader {

    // ── WorldEdit Sponge v2 / v3 (.schem) ───────────────────────────────────

    public static SchematicData load(InputStream stream, String name) {
        try {
            CompoundTag root = NbtIo.readCompressed(stream, NbtAccounter.unlimitedHeap());
            // Some .schem files wrap everything under a "Schematic" key
            root = root.getCompound("Schematic").orElse(root);
            // A missing Version reads as 0, so it falls through to the unsupported warning and
            // returns null, as does any version other than 2 or 3.
            int version = root.getInt("Version").orElse(0);
            if (version == 2) return loadV2(root, name);
            if (version == 3) return loadV3(root, name);
            CoK_Blueprints.getLogger().warn("Unsupported schematic version {} for '{}'", version, name);
            return null;
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error("Failed to load schematic '{}': {}", name, e.getMessage());
            return null;
        }
    }

    private static SchematicData loadV2(CompoundTag root, String name) {
        // The mask reads the stored short as unsigned, so a stored -1 becomes 65535 rather than a
        // negative size; a missing field gives 0.
        int width  = root.getShort("Width").orElse((short) 0) & 0xFFFF;
        int height = root.getShort("Height").orElse((short) 0) & 0xFFFF;
        int length = root.getShort("Length").orElse((short) 0) & 0xFFFF;
        // The product is taken in long so it cannot wrap; for example 2000x2000x1000 is
        // 4,000,000,000 and is rejected.
        if ((long) width * height * length > Integer.MAX_VALUE) {
            CoK_Blueprints.getLogger().warn("Schematic '{}' is too large ({}x{}x{}).", name, width, height, length);
            return null;
        }
        // Offset stays 0,0,0 unless an int array of at least three entries is present.
        int offsetX = 0, offsetY = 0, offsetZ = 0;
        if (root.contains("Offset")) {
            int[] offset = root.getIntArray("Offset").orElse(new int[0]);
            if (offset.length >= 3) {
                offsetX = offset[0];
                offsetY = offset[1];
                offsetZ = offset[2];
            }
        }

        CompoundTag paletteTag = root.getCompound("Palette").orElseGet(CompoundTag::new);
        byte[]      rawData    = root.getByteArray("BlockData").orElse(new byte[0]);

        BlockState[] palette = buildPalette(paletteTag);
        // decodeVarints always returns exactly width*height*length entries, so short data leaves
        // trailing zeros, and those blocks take palette slot 0 rather than air.
        int[]        indices = decodeVarints(rawData, width * height * length);
        BlockState[] blocks  = buildBlockArray(palette, indices, width * height * length);

        SchematicData data = new SchematicData(name, width, height, length, blocks, offsetX, offsetY, offsetZ);
        // The BlockEntities list is preferred, with TileEntities as the fallback and an empty list
        // when neither is present.
        applyBlockEntitiesV2(data, root.getList("BlockEntities").orElseGet(() -> root.getList("TileEntities").orElseGet(ListTag::new)));
        return data;
    }

    private static SchematicData loadV3(CompoundTag root, String name) {
        int width  = root.getShort("Width").orElse((short) 0) & 0xFFFF;
        int height = root.getShort("Height").orElse((short) 0) & 0xFFFF;
        int length = root.getShort("Length").orElse((short) 0) & 0xFFFF;
        if ((long) width * height * length > Integer.MAX_VALUE) {
            CoK_Blueprints.getLogger().warn("Schematic '{}' is too large ({}x{}x{}).", name, width, height, length);
            return null;
        }
        int offsetX = 0, offsetY = 0, offsetZ = 0;
        if (root.contains("Offset")) {
            int[] offset = root.getIntArray("Offset").orElse(new int[0]);
            if (offset.length >= 3) {
                offsetX = offset[0];
                offsetY = offset[1];
                offsetZ = offset[2];
            }
        }

        // V3 keeps the size and Offset at the root but nests the palette, the index data and the
        // block entities under the Blocks compound.
        CompoundTag blocksTag  = root.getCompound("Blocks").orElseGet(CompoundTag::new);
        CompoundTag paletteTag = blocksTag.getCompound("Palette").orElseGet(CompoundTag::new);
        byte[]      rawData    = blocksTag.getByteArray("Data").orElse(new byte[0]);

        BlockState[] palette = buildPalette(paletteTag);
        int[]        indices = decodeVarints(rawData, width * height * length);
        BlockState[] blocks  = buildBlockArray(palette, indices, width * height * length);

        SchematicData data = new SchematicData(name, width, height, length, blocks, offsetX, offsetY, offsetZ);
        applyBlockEntitiesV3(data, blocksTag.getList("BlockEntities").orElseGet(ListTag::new));
        return data;
    }

    /** V2 block entities use "Id" and "Pos" int-array fields. */
    static void applyBlockEntitiesV2(SchematicData data, ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            // Entries that are not compounds are skipped.
            CompoundTag entry = list.getCompound(i).orElse(null);
            if (entry == null) continue;
            int[] pos = entry.getIntArray("Pos").orElse(null);
            if (pos == null || pos.length < 3) continue;
            // The entry is copied before Id and Pos are removed, so the parsed tree stays
            // unchanged; the remaining keys are stored at the raw Pos, which is not shifted by
            // Offset.
            CompoundTag beData = entry.copy();
            beData.remove("Id");
            beData.remove("Pos");
            data.putBlockEntity(pos[0], pos[1], pos[2], beData);
        }
    }

    /** V3 block entities use "Pos" int-array and nest the actual NBT inside "Data". */
    static void applyBlockEntitiesV3(SchematicData data, ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i).orElse(null);
            if (entry == null) continue;
            int[] pos = entry.getIntArray("Pos").orElse(null);
            if (pos == null || pos.length < 3) continue;
            // A missing Data compound still registers an empty compound at that position.
            CompoundTag beData = entry.getCompound("Data").orElseGet(CompoundTag::new).copy();
            data.putBlockEntity(pos[0], pos[1], pos[2], beData);
        }
    }

    private static BlockState[] buildPalette(CompoundTag paletteTag) {
        // The array length is the key count, and an index outside 0..count-1 is dropped; keys
        // {a:0, b:2} give count 2, b is dropped and slot 1 stays null, which buildBlockArray later
        // turns into air. When two keys share an index, the one iterated last wins.
        int count = paletteTag.keySet().size();
        Map<Integer, String> indexToState = new HashMap<>();
        for (String key : paletteTag.keySet()) {
            int idx = paletteTag.getInt(key).orElse(0);
            if (idx < 0 || idx >= count) continue;
            indexToState.put(idx, key);
        }
        BlockState[] palette = new BlockState[count];
        for (Map.Entry<Integer, String> entry : indexToState.entrySet()) {
            palette[entry.getKey()] = parseBlockStateString(entry.getValue());
        }
        return palette;
    }

    private static BlockState[] buildBlockArray(BlockState[] palette, int[] indices, int size) {
        BlockState[] blocks = new BlockState[size];
        for (int i = 0; i < size && i < indices.length; i++) {
            int idx = indices[i];
            // A negative index, one past the palette, or a null palette slot becomes air.
            blocks[i] = (idx >= 0 && idx < palette.length && palette[idx] != null) ? palette[idx] : Blocks.AIR.defaultBlockState();
        }
        return blocks;
    }

    private static BlockState parseBlockStateString(String s) {
        int bracketIdx = s.indexOf('[');
        String blockId;
        Map<String, String> properties = new HashMap<>();

        if (bracketIdx == -1) {
            blockId = s;
        } else {
            blockId = s.substring(0, bracketIdx);
            // The last character is dropped on the assumption that it is the closing bracket;
            // "minecraft:oak_stairs[facing=east,half=top]" yields the id minecraft:oak_stairs and
            // the pairs facing=east and half=top.
            String propStr = s.substring(bracketIdx + 1, s.length() - 1);
            for (String prop : propStr.split(",")) {
                int eq = prop.indexOf('=');
                // A pair with no name before '=' is ignored, and names and values are trimmed.
                if (eq > 0) properties.put(prop.substring(0, eq).trim(), prop.substring(eq + 1).trim());
            }
        }

        // An id without a colon is resolved in the default namespace.
        String[] parts = blockId.split(":", 2);
        Identifier id = parts.length == 2
            ? Identifier.fromNamespaceAndPath(parts[0], parts[1])
            : Identifier.withDefaultNamespace(blockId);

        Block block = BuiltInRegistries.BLOCK.getValue(id);
        BlockState state = block.defaultBlockState();

        if (!properties.isEmpty()) {
            StateDefinition<Block, BlockState> def = block.getStateDefinition();
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                // Property names the block does not define are skipped, so unknown keys leave the
                // default value in place.
                Property<?> property = def.getProperty(entry.getKey());
                if (property != null) {
                    state = applyProperty(state, property, entry.getValue());
                }
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState applyProperty(BlockState state, Property<T> property, String value) {
        // The type parameter ties the parsed value to the property so setValue type-checks; a
        // value the property cannot parse returns the state unchanged.
        return property.getValue(value).map(v -> state.setValue(property, v)).orElse(state);
    }

    // ── Litematica (.litematic) ──────────────────────────────────────────────

    /**
     * Loads a Litematica .litematic file, merging all non-empty regions into a single
     * {@link SchematicData} bounding box. Region-relative coordinates are remapped to
     * a 0-based combined bounding box.
     */
    public static SchematicData loadLitematic(InputStream stream, String name) {
        try {
            // No version field is checked; the data is read straight from the Regions compound.
            CompoundTag root = NbtIo.readCompressed(stream, NbtAccounter.unlimitedHeap());
            return loadLitematicRegions(root, name);
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error("Failed to load litematic '{}': {}", name, e.getMessage());
            return null;
        }
    }

    private static SchematicData loadLitematicRegions(CompoundTag root, String name) {
        // A missing Regions compound acts as an empty one and leads to the no-regions warning.
        CompoundTag regions = root.getCompound("Regions").orElseGet(CompoundTag::new);
        Set<String> regionNames = regions.keySet();
        if (regionNames.isEmpty()) {
            CoK_Blueprints.getLogger().warn("Litematic '{}' has no regions.", name);
            return null;
        }

        // Pass 1: collect metadata and compute combined bounding box.
        Map<String, int[]> regionMeta = new LinkedHashMap<>(); // name -> [px, py, pz, sx, sy, sz]
        // These hold the inclusive min and max corners of the union of all regions, in absolute
        // coordinates.
        int gMinX = 0, gMinY = 0, gMinZ = 0, gMaxX = 0, gMaxY = 0, gMaxZ = 0;
        boolean first = true;

        for (String rName : regionNames) {
            CompoundTag region = regions.getCompound(rName).orElseGet(CompoundTag::new);
            CompoundTag pos = region.getCompound("Position").orElseGet(CompoundTag::new);
            CompoundTag size = region.getCompound("Size").orElseGet(CompoundTag::new);

            int pX = pos.getInt("x").orElse(0), pY = pos.getInt("y").orElse(0), pZ = pos.getInt("z").orElse(0);
            int sX = size.getInt("x").orElse(0), sY = size.getInt("y").orElse(0), sZ = size.getInt("z").orElse(0);
            // A region with any zero dimension never enters regionMeta, so pass 2 ignores it too.
            if (sX == 0 || sY == 0 || sZ == 0) continue;

            // A negative size means the region extends from Position toward lower coordinates;
            // pX=10 with sX=-3 gives min 8 and max 10, covering 8, 9 and 10.
            int minX = sX > 0 ? pX : pX + sX + 1,  minY = sY > 0 ? pY : pY + sY + 1,  minZ = sZ > 0 ? pZ : pZ + sZ + 1;
            int maxX = sX > 0 ? pX + sX - 1 : pX,  maxY = sY > 0 ? pY + sY - 1 : pY,  maxZ = sZ > 0 ? pZ + sZ - 1 : pZ;

            // The raw position and the signed size are kept so pass 2 can rebuild each region's
            // min corner with the same formula.
            regionMeta.put(rName, new int[]{pX, pY, pZ, sX, sY, sZ});

            if (first) { gMinX = minX; gMinY = minY; gMinZ = minZ; gMaxX = maxX; gMaxY = maxY; gMaxZ = maxZ; first = false; }
            else { gMinX = Math.min(gMinX, minX); gMinY = Math.min(gMinY, minY); gMinZ = Math.min(gMinZ, minZ);
                   gMaxX = Math.max(gMaxX, maxX); gMaxY = Math.max(gMaxY, maxY); gMaxZ = Math.max(gMaxZ, maxZ); }
        }

        // If first is still set, every region had a zero dimension.
        if (first) { CoK_Blueprints.getLogger().warn("Litematic '{}' has no valid (non-empty) regions.", name); return null; }

        long spanX = (long) gMaxX - gMinX + 1, spanY = (long) gMaxY - gMinY + 1, spanZ = (long) gMaxZ - gMinZ + 1;
        // Dividing instead of multiplying keeps the check from overflowing; for 2000x2000x1000,
        // MAX_VALUE/2000/1000 is 1073, and 2000 exceeds it, so the file is rejected.
        if (spanX > Integer.MAX_VALUE / spanY / spanZ) {
            CoK_Blueprints.getLogger().warn("Litematic '{}' is too large ({}x{}x{}).", name, spanX, spanY, spanZ);
            return null;
        }
        int W = (int) spanX, H = (int) spanY, L = (int) spanZ;

        // Pass 2: fill block array and block entities.
        BlockState[] blocks = new BlockState[W * H * L];
        // Prefilling with air leaves gaps between regions, and regions that cannot be decoded, as
        // air.
        Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
        // The offset is zero because coordinates are already moved to the box's 0-based corner.
        SchematicData data = new SchematicData(name, W, H, L, blocks, 0, 0, 0);

        for (Map.Entry<String, int[]> entry : regionMeta.entrySet()) {
            String rName = entry.getKey();
            int[] m = entry.getValue();
            int pX = m[0], pY = m[1], pZ = m[2], sX = m[3], sY = m[4], sZ = m[5];
            // Loops run over absolute sizes, starting from the region's min corner, whichever way
            // its size points.
            int absX = Math.abs(sX), absY = Math.abs(sY), absZ = Math.abs(sZ);
            int minGX = sX > 0 ? pX : pX + sX + 1;
            int minGY = sY > 0 ? pY : pY + sY + 1;
            int minGZ = sZ > 0 ? pZ : pZ + sZ + 1;

            CompoundTag region = regions.getCompound(rName).orElseGet(CompoundTag::new);
            ListTag paletteList = region.getList("BlockStatePalette").orElseGet(ListTag::new);
            BlockState[] palette = buildLitematicaPalette(paletteList);
            // A region with an empty palette is skipped entirely, its tile entities included.
            if (palette.length == 0) continue;

            long[] rawLongs = region.getLongArray("BlockStates").orElse(new long[0]);
            // This is the bit width of the largest index, with a floor of 2: a palette of 5 needs
            // 3 bits, a palette of 4 needs 2, and a palette of 1 still uses 2.
            int bits = Math.max(2, 32 - Integer.numberOfLeadingZeros(palette.length - 1));
            int[] indices = decodeTightLongs(rawLongs, bits, absX * absY * absZ);

            for (int ly = 0; ly < absY; ly++)
                for (int lz = 0; lz < absZ; lz++)
                    for (int lx = 0; lx < absX; lx++) {
                        // Local order is Y-major, then Z, then X, matching the global layout
                        // below.
                        int localIdx = ly * absX * absZ + lz * absX + lx;
                        if (localIdx >= indices.length) continue;
                        int pIdx = indices[localIdx];
                        // An index past the palette becomes air.
                        BlockState bs = pIdx < palette.length ? palette[pIdx] : Blocks.AIR.defaultBlockState();
                        int gX = minGX + lx, gY = minGY + ly, gZ = minGZ + lz;
                        // Global layout is ((y*L)+z)*W+x; with W=4 and L=3, point (1,1,2) maps to
                        // (1*3+2)*4+1 = 21. Where regions overlap, the one processed later
                        // overwrites the earlier one.
                        blocks[((gY - gMinY) * L + (gZ - gMinZ)) * W + (gX - gMinX)] = bs;
                    }

            ListTag tileEntities = region.getList("TileEntities").orElseGet(ListTag::new);
            for (int i = 0; i < tileEntities.size(); i++) {
                CompoundTag te = tileEntities.getCompound(i).orElse(null);
                if (te == null) continue;
                // Tile entity coordinates are local to the region's min corner, a missing one
                // reads as 0, and they are shifted into the combined box.
                int lx = te.getInt("x").orElse(0), ly = te.getInt("y").orElse(0), lz = te.getInt("z").orElse(0);
                CompoundTag beData = te.copy();
                // The coordinates and the id are stripped from the copy; every other key is stored
                // as-is.
                beData.remove("x"); beData.remove("y"); beData.remove("z"); beData.remove("id");
                data.putBlockEntity(minGX + lx - gMinX, minGY + ly - gMinY, minGZ + lz - gMinZ, beData);
            }
        }
        return data;
    }

    private static BlockState[] buildLitematicaPalette(ListTag paletteList) {
        BlockState[] palette = new BlockState[paletteList.size()];
        for (int i = 0; i < palette.length; i++) {
            CompoundTag entry = paletteList.getCompound(i).orElse(null);
            // A non-compound entry becomes air so later palette positions keep their indices.
            if (entry == null) { palette[i] = Blocks.AIR.defaultBlockState(); continue; }
            palette[i] = readLitematicaState(entry);
        }
        return palette;
    }

    private static BlockState readLitematicaState(CompoundTag entry) {
        String blockName = entry.getString("Name").orElse("");
        // An entry with no Name resolves to air.
        if (blockName.isEmpty()) return Blocks.AIR.defaultBlockState();

        // Reconstruct "minecraft:block[key=val,...]" for parseBlockStateString.
        StringBuilder stateString = new StringBuilder(blockName);
        CompoundTag props = entry.getCompound("Properties").orElse(null);
        if (props != null && !props.keySet().isEmpty()) {
            stateString.append('[');
            boolean first = true;
            for (String k : props.keySet()) {
                if (!first) stateString.append(',');
                // Values are read as strings; a non-string value becomes empty, which
                // applyProperty cannot parse, so that property keeps its default.
                stateString.append(k).append('=').append(props.getString(k).orElse(""));
                first = false;
            }
            stateString.append(']');
        }
        return parseBlockStateString(stateString.toString());
    }

    /**
     * Decodes Litematica's tightly-packed index array where each entry occupies exactly
     * {@code bitsPerEntry} bits and may span two consecutive long words.
     */
    private static int[] decodeTightLongs(long[] longs, int bitsPerEntry, int count) {
        int[] result = new int[count];
        // With no data the result is all zeros, so every block maps to palette slot 0.
        if (bitsPerEntry == 0 || longs.length == 0) return result;
        // 64 is special-cased because Java masks shift distances to six bits, so 1L << 64 would
        // give 1 instead of an all-ones mask.
        long mask = bitsPerEntry == 64 ? -1L : (1L << bitsPerEntry) - 1L;
        for (int i = 0; i < count; i++) {
            // With 5 bits, entry 12 starts at bit 60 of word 0 and ends at bit 64, in word 1, so
            // it takes the straddling branch.
            long startOffset = (long) i * bitsPerEntry;
            int startArr = (int) (startOffset >> 6);          // startOffset / 64
            int startBit = (int) (startOffset & 63);          // startOffset % 64
            int endArr   = (int) (((long) (i + 1) * bitsPerEntry - 1) >> 6);
            // Entries past the end of the data are left as zero.
            if (startArr >= longs.length) break;
            long val;
            if (startArr == endArr) {
                val = (longs[startArr] >>> startBit) & mask;
            } else {
                // Entry straddles two long words.
                int endOffset = 64 - startBit;
                // The low bits come from the top of the first word, and the high bits come from
                // the next word shifted up past them; in the example above, 4 bits come from word
                // 0 and 1 bit from word 1.
                long lo = longs[startArr] >>> startBit;
                // When the second word is absent, the high bits read as zero.
                long hi = endArr < longs.length ? longs[endArr] << endOffset : 0L;
                val = (lo | hi) & mask;
            }
            result[i] = (int) val;
        }
        return result;
    }

    // ── VarInt decoder ──────────────────────────────────────────────────────

    static int[] decodeVarints(byte[] data, int expectedCount) {
        // Each value is stored as 7-bit groups, low group first, with the top bit of each byte
        // marking that more bytes follow; bytes 0x96 0x01 give 0x16 | (1 << 7) = 150.
        int[] result = new int[expectedCount];
        int outIdx = 0, byteIdx = 0;
        // Decoding stops after expectedCount values, so extra bytes are ignored and missing values
        // stay 0.
        while (byteIdx < data.length && outIdx < expectedCount) {
            int value = 0, shift = 0, b;
            do {
                // A truncated final VarInt keeps the bits read so far.
                if (byteIdx >= data.length) break;
                b = data[byteIdx++] & 0xFF;
                value |= (b & 0x7F) << shift;
                shift += 7;
            } while ((b & 0x80) != 0);
            result[outIdx++] = value;
        }
        return result;
    }

}
