/*
 * Holds a schematic's block states in a flat array, together with block entity NBT keyed by local
 * position, and answers lookups in local coordinates. getBlockAt turns out-of-range or null slots
 * into air, and the two list methods build on it: the non-air list is computed once, then filtered
 * to drop blocks whose six neighbours are all non-air. Both lists are cached on first call and
 * nothing resets them.
 */
package org.ixlafen.cok_blueprints.schematic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SchematicData {

    private final String name;
    private final int width, height, length;
    private final BlockState[] blocks;
    private final int offsetX, offsetY, offsetZ;

    private final Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();

    private List<BlockEntry> nonAirCache;
    private List<BlockEntry> visibleNonAirCache;

    public SchematicData(String name, int width, int height, int length,
                          BlockState[] blocks, int offsetX, int offsetY, int offsetZ) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.length = length;
        // The array is kept as passed, not copied; it must hold at least width*height*length
        // entries, or getBlockAt throws ArrayIndexOutOfBoundsException for in-range coordinates.
        this.blocks = blocks;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    public void putBlockEntity(int localX, int localY, int localZ, CompoundTag nbt) {
        // Null or empty tags are dropped, so hasBlockEntities reports only positions that carry
        // data.
        if (nbt == null || nbt.isEmpty()) return;
        blockEntities.put(new BlockPos(localX, localY, localZ), nbt);
    }

    public CompoundTag getBlockEntity(int localX, int localY, int localZ) {
        return blockEntities.get(new BlockPos(localX, localY, localZ));
    }

    public boolean hasBlockEntities() {
        return !blockEntities.isEmpty();
    }

    public BlockState getBlockAt(int lx, int ly, int lz) {
        if (lx < 0 || lx >= width || ly < 0 || ly >= height || lz < 0 || lz >= length) {
            return Blocks.AIR.defaultBlockState();
        }
        // The index runs x fastest, then z, then y: with width 4 and length 3, position (1, 2, 2)
        // maps to (2*3+2)*4+1 = 33.
        BlockState state = blocks[(ly * length + lz) * width + lx];
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public List<BlockEntry> getNonAirBlocks() {
        if (nonAirCache != null) return nonAirCache;

        List<BlockEntry> entries = new ArrayList<>();
        // The y, z, x loop order follows the array layout, so entries come out in ascending index
        // order.
        for (int ly = 0; ly < height; ly++) {
            for (int lz = 0; lz < length; lz++) {
                for (int lx = 0; lx < width; lx++) {
                    BlockState state = getBlockAt(lx, ly, lz);
                    if (!state.isAir()) {
                        entries.add(new BlockEntry(lx, ly, lz, state));
                    }
                }
            }
        }
        nonAirCache = entries;
        return entries;
    }

    public List<BlockEntry> getVisibleNonAirBlocks() {
        if (visibleNonAirCache != null) return visibleNonAirCache;

        List<BlockEntry> all = getNonAirBlocks();
        List<BlockEntry> visible = new ArrayList<>(all.size());
        for (BlockEntry e : all) {
            if (!isFullyBuried(e.x(), e.y(), e.z())) {
                visible.add(e);
            }
        }
        visibleNonAirCache = visible;
        return visible;
    }

    private boolean isFullyBuried(int x, int y, int z) {
        // Neighbours outside the bounds read as air, so any block on the schematic's outer face
        // always counts as visible.
        return !getBlockAt(x - 1, y, z).isAir() &&
               !getBlockAt(x + 1, y, z).isAir() &&
               !getBlockAt(x, y - 1, z).isAir() &&
               !getBlockAt(x, y + 1, z).isAir() &&
               !getBlockAt(x, y, z - 1).isAir() &&
               !getBlockAt(x, y, z + 1).isAir();
    }

    public String getName() { return name; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getLength() { return length; }
    public int getOffsetX() { return offsetX; }
    public int getOffsetY() { return offsetY; }
    public int getOffsetZ() { return offsetZ; }

    public record BlockEntry(int x, int y, int z, BlockState state) {
        /**
         * Coordinates are local; adding them to the placement origin gives the world position.
         */
        public BlockPos toBlockPos(BlockPos origin) {
            return origin.offset(x, y, z);
        }
    }
}
