package org.ixlafen.cok_blueprints.schematic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.ixlafen.cok_blueprints.CoK_Blueprints;

/**
 * Saves a box of the world as a WorldEdit Sponge V3 .schem file: the states as a palette of state
 * strings with VarInt indices (x fastest, then z, then y), block entities with Pos, Id and Data.
 */
public class SchematicSaver {

    /**
     * Captures the box between the corners and writes {@code <dir>/<name>.schem}; the name may hold
     * subfolders ("houses/cabin"). Returns the captured data, or null when the file could not be written.
     */
    public static SchematicData save(ServerLevel level, BlockPos p1, BlockPos p2, String name, Path dir) {
        BlockPos min = min(p1, p2);
        SchematicData data = capture(level, p1, p2, name);
        int w = data.getWidth(), h = data.getHeight(), l = data.getLength();

        Map<String, Integer> palette = new LinkedHashMap<>();
        ByteArrayOutputStream indices = new ByteArrayOutputStream();
        ListTag blockEntities = new ListTag();
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    writeVarInt(indices, palette.computeIfAbsent(stateString(data.getBlockAt(x, y, z)), k -> palette.size()));
                    CompoundTag be = data.getBlockEntity(x, y, z);
                    if (be == null) continue;
                    CompoundTag entry = new CompoundTag();
                    entry.putIntArray("Pos", new int[]{x, y, z});
                    Identifier id = typeId(level, min.offset(x, y, z));
                    if (id != null) entry.putString("Id", id.toString());
                    entry.put("Data", be);
                    blockEntities.add(entry);
                }
            }
        }
        CompoundTag paletteTag = new CompoundTag();
        palette.forEach(paletteTag::putInt);
        CompoundTag blocks = new CompoundTag();
        blocks.put("Palette", paletteTag);
        blocks.putByteArray("Data", indices.toByteArray());
        blocks.put("BlockEntities", blockEntities);

        CompoundTag schematic = new CompoundTag();
        schematic.putInt("Version", 3);
        schematic.putShort("Width", (short) w);
        schematic.putShort("Height", (short) h);
        schematic.putShort("Length", (short) l);
        schematic.put("Blocks", blocks);
        CompoundTag root = new CompoundTag();
        root.put("Schematic", schematic);
        return write(root, dir.resolve(name + ".schem"), name) ? data : null;
    }

    /** The box's states and block entity data, local (0,0,0) at the minimum corner. */
    static SchematicData capture(ServerLevel level, BlockPos p1, BlockPos p2, String name) {
        BlockPos min = min(p1, p2);
        int w = Math.abs(p1.getX() - p2.getX()) + 1;
        int h = Math.abs(p1.getY() - p2.getY()) + 1;
        int l = Math.abs(p1.getZ() - p2.getZ()) + 1;
        BlockState[] states = new BlockState[w * h * l];
        SchematicData data = new SchematicData(name, w, h, l, states, 0, 0, 0);
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    BlockPos pos = min.offset(x, y, z);
                    states[(y * l + z) * w + x] = level.getBlockState(pos);
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be != null) data.putBlockEntity(x, y, z, be.saveWithoutMetadata(level.registryAccess()));
                }
            }
        }
        return data;
    }

    /** The palette key SchematicLoader reads: "minecraft:oak_stairs[facing=north,half=bottom,...]". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static String stateString(BlockState state) {
        StringJoiner props = new StringJoiner(",", "[", "]").setEmptyValue("");
        for (Property prop : state.getBlock().getStateDefinition().getProperties()) {
            props.add(prop.getName() + "=" + prop.getName(state.getValue(prop)));
        }
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()) + props.toString();
    }

    /** The registry id of the block entity's type at pos, null when unknown. */
    static Identifier typeId(ServerLevel level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        return be == null ? null : BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType());
    }

    /** Writes root gzip-compressed, creating subfolders; logs and returns false on failure. */
    static boolean write(CompoundTag root, Path file, String name) {
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(root, file);
            return true;
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error("Failed to save schematic '{}': {}", name, e.getMessage());
            return false;
        }
    }

    static BlockPos min(BlockPos a, BlockPos b) {
        return new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
    }

    private static void writeVarInt(ByteArrayOutputStream out, int value) {
        while ((value & ~0x7F) != 0) {
            out.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }
}
