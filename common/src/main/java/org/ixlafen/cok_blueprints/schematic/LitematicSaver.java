package org.ixlafen.cok_blueprints.schematic;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Saves a box of the world as a Litematica .litematic file: one region at (0,0,0) with a state
 * palette (air first), the indices tightly packed into longs (x fastest, then z, then y) and the
 * block entities as TileEntities with region-relative x, y, z.
 */
public class LitematicSaver {

    /**
     * Captures the box between the corners and writes {@code <dir>/<name>.litematic}; the name may
     * hold subfolders. Returns the captured data, or null when the file could not be written.
     */
    public static SchematicData save(ServerLevel level, BlockPos p1, BlockPos p2, String name, Path dir) {
        BlockPos min = SchematicSaver.min(p1, p2);
        SchematicData data = SchematicSaver.capture(level, p1, p2, name);
        int w = data.getWidth(), h = data.getHeight(), l = data.getLength();
        int volume = w * h * l;

        Map<BlockState, Integer> palette = new LinkedHashMap<>();
        palette.put(Blocks.AIR.defaultBlockState(), 0);
        int[] indices = new int[volume];
        ListTag tileEntities = new ListTag();
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    indices[(y * l + z) * w + x] = palette.computeIfAbsent(data.getBlockAt(x, y, z), s -> palette.size());
                    CompoundTag be = data.getBlockEntity(x, y, z);
                    if (be == null) continue;
                    CompoundTag entry = be.copy();
                    entry.putInt("x", x);
                    entry.putInt("y", y);
                    entry.putInt("z", z);
                    Identifier id = SchematicSaver.typeId(level, min.offset(x, y, z));
                    if (id != null) entry.putString("id", id.toString());
                    tileEntities.add(entry);
                }
            }
        }
        ListTag paletteTag = new ListTag();
        for (BlockState state : palette.keySet()) paletteTag.add(NbtUtils.writeBlockState(state));

        CompoundTag region = new CompoundTag();
        region.put("Position", xyz(0, 0, 0));
        region.put("Size", xyz(w, h, l));
        region.put("BlockStatePalette", paletteTag);
        region.putLongArray("BlockStates", pack(indices, Math.max(2, 32 - Integer.numberOfLeadingZeros(palette.size() - 1))));
        region.put("TileEntities", tileEntities);
        region.put("Entities", new ListTag());
        region.put("PendingBlockTicks", new ListTag());
        region.put("PendingFluidTicks", new ListTag());
        CompoundTag regions = new CompoundTag();
        String regionName = name.substring(name.lastIndexOf('/') + 1);
        regions.put(regionName, region);

        CompoundTag metadata = new CompoundTag();
        metadata.putString("Name", regionName);
        metadata.putInt("RegionCount", 1);
        metadata.putInt("TotalVolume", volume);
        metadata.put("EnclosingSize", xyz(w, h, l));
        CompoundTag root = new CompoundTag();
        root.putInt("Version", 6);
        root.put("Metadata", metadata);
        root.put("Regions", regions);
        return SchematicSaver.write(root, dir.resolve(name + ".litematic"), name) ? data : null;
    }

    /** Each value in exactly {@code bits} bits, low bits first; a value may span two longs. */
    private static long[] pack(int[] values, int bits) {
        long[] out = new long[(int) (((long) values.length * bits + 63) / 64)];
        for (int i = 0; i < values.length; i++) {
            long start = (long) i * bits;
            int word = (int) (start >> 6);
            int offset = (int) (start & 63);
            out[word] |= (long) values[i] << offset;
            if (offset + bits > 64) out[word + 1] |= (long) values[i] >>> (64 - offset);
        }
        return out;
    }

    private static CompoundTag xyz(int x, int y, int z) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", x);
        tag.putInt("y", y);
        tag.putInt("z", z);
        return tag;
    }
}
