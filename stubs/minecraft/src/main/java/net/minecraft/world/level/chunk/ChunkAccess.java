// Plain stand-in for the game's net.minecraft.world.level.chunk.ChunkAccess, written from this mod's calls.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block states of one chunk in 16-high sections. A section reads as its generated layers until
 * a block in it is set; then it gets its own 4096 states. A changed chunk is marked unsaved until
 * the next save.
 */
public class ChunkAccess {
    private final int minY;
    private final BlockState[] layers;
    private final BlockState[][] sections;
    private boolean unsaved;

    public ChunkAccess(int minY, BlockState[] layers) {
        this.minY = minY;
        this.layers = layers;
        this.sections = new BlockState[(layers.length + 15) >> 4][];
    }

    /** Air outside the height range. */
    public BlockState getBlockState(BlockPos pos) {
        int i = pos.getY() - minY;
        if (i < 0 || i >= layers.length) return Blocks.AIR.defaultBlockState();
        BlockState[] section = sections[i >> 4];
        return section == null ? layers[i] : section[index(pos)];
    }

    /** Sets the state; returns the one it replaced, or null when pos is out of range or nothing changed. */
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        int i = pos.getY() - minY;
        if (i < 0 || i >= layers.length || old.equals(state)) return null;
        BlockState[] section = sections[i >> 4];
        if (section == null) {
            section = sections[i >> 4] = new BlockState[4096];
            for (int y = 0; y < 16; y++) {
                int layer = Math.min((i & ~15) + y, layers.length - 1);
                Arrays.fill(section, y << 8, (y + 1) << 8, layers[layer]);
            }
        }
        section[index(pos)] = state;
        unsaved = true;
        return old;
    }

    public void markUnsaved() {
        unsaved = true;
    }

    /** Whether the chunk changed since it was generated, loaded or last saved; clears the mark. */
    public boolean tryMarkSaved() {
        boolean was = unsaved;
        unsaved = false;
        return was;
    }

    /** The sections of its own as [{Y, Palette: [state...], Data: [palette index per block]}]. */
    public ListTag saveSections() {
        ListTag list = new ListTag();
        for (int y = 0; y < sections.length; y++) {
            if (sections[y] == null) continue;
            Map<BlockState, Integer> palette = new HashMap<>();
            ListTag states = new ListTag();
            int[] data = new int[4096];
            for (int i = 0; i < data.length; i++) {
                data[i] = palette.computeIfAbsent(sections[y][i], st -> {
                    states.add(NbtUtils.writeBlockState(st));
                    return states.size() - 1;
                });
            }
            CompoundTag section = new CompoundTag();
            section.putInt("Y", y);
            section.put("Palette", states);
            section.putIntArray("Data", data);
            list.add(section);
        }
        return list;
    }

    /** Takes back the sections {@link #saveSections()} wrote. */
    public void loadSections(ListTag list) {
        for (Tag tag : list) {
            CompoundTag section = (CompoundTag) tag;
            ListTag states = section.getList("Palette").orElseGet(ListTag::new);
            BlockState[] palette = new BlockState[states.size()];
            for (int i = 0; i < palette.length; i++) {
                palette[i] = BlockState.CODEC.parse(NbtOps.INSTANCE, states.get(i)).result().orElse(Blocks.AIR.defaultBlockState());
            }
            int[] data = section.getIntArray("Data").orElseThrow();
            BlockState[] blocks = sections[section.getIntOr("Y", 0)] = new BlockState[4096];
            for (int i = 0; i < blocks.length; i++) blocks[i] = palette[data[i]];
        }
    }

    /** y, then z, then x within the section. */
    private int index(BlockPos pos) {
        return ((pos.getY() - minY) & 15) << 8 | (pos.getZ() & 15) << 4 | (pos.getX() & 15);
    }
}
