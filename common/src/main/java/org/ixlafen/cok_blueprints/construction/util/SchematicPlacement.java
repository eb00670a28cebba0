package org.ixlafen.cok_blueprints.construction.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.TagValueInput;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.schematic.SchematicData;

/**
 * Placement helpers for schematics: world-space block position from a
 * schematic-local coordinate (rotation plus origin), enclosed-air detection,
 * and block-entity NBT restoration.
 */
public final class SchematicPlacement {

    /** Indexed by rotation ordinal (0=0deg, 1=90, 2=180, 3=270). */
    public static final Rotation[] ROTATIONS = {
            Rotation.NONE, Rotation.CLOCKWISE_90,
            Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90
    };

    private SchematicPlacement() {}

    /** Clamps the ordinal into the range 0..3 before looking up the rotation. */
    public static Rotation rotation(int ordinal) {
        // Out-of-range ordinals are clamped rather than rejected: 7 gives COUNTERCLOCKWISE_90 and
        // -1 gives NONE.
        return ROTATIONS[Math.max(0, Math.min(3, ordinal))];
    }

    /** Rotates a schematic-local coordinate and offsets it to the world origin. */
    public static BlockPos rotateAndOffset(int lx, int ly, int lz, int width, int length,
                                           Rotation rotation, BlockPos origin) {
        int rx;
        int rz;
        // Rotation turns the footprint about its own bounds, so results stay inside 0..length-1 on
        // X and 0..width-1 on Z for quarter turns. The origin therefore stays the minimum corner.
        switch (rotation) {
            case CLOCKWISE_90 -> {
                // Example with width 4 and length 3: local (0, 0) maps to (2, 0), and local (3, 2)
                // maps to (0, 3).
                rx = length - 1 - lz;
                rz = lx;
            }
            case CLOCKWISE_180 -> {
                rx = width - 1 - lx;
                rz = length - 1 - lz;
            }
            case COUNTERCLOCKWISE_90 -> {
                rx = lz;
                rz = width - 1 - lx;
            }
            default -> {
                rx = lx;
                rz = lz;
            }
        }
        // Y is never rotated. Only the horizontal plane turns.
        return origin.offset(rx, ly, rz);
    }

    /**
     * Marks air blocks as enclosed (true) unless they can be reached in a
     * straight axis-aligned line from some face of the schematic without
     * crossing a non-air block (false). Non-air blocks are always false.
     */
    public static boolean[] computeEnclosedAir(SchematicData sch) {
        int w = sch.getWidth();
        int h = sch.getHeight();
        int l = sch.getLength();
        // Index layout is (y * l + z) * w + x, X fastest. With w=4 and l=3, (1, 2, 1) is index 25.
        boolean[] enc = new boolean[w * h * l];

        // Every air block starts as enclosed and every non-air block as false. The six scans below
        // can only clear flags, never set them.
        for (int y = 0; y < h; y++)
            for (int z = 0; z < l; z++)
                for (int x = 0; x < w; x++)
                    enc[(y * l + z) * w + x] = sch.getBlockAt(x, y, z).isAir();

        // Scan +X
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                // Once a non-air block is met along the line, it stays set for the rest of that
                // line. Air behind it is left for the other scans to clear. Air reachable only
                // around a bend, such as an L-shaped tunnel, stays enclosed.
                boolean solid = false;
                for (int x = w - 1; x >= 0; x--) {
                    int idx = (y * l + z) * w + x;
                    if (!sch.getBlockAt(x, y, z).isAir()) {
                        solid = true;
                    } else if (!solid) {
                        enc[idx] = false;
                    }
                }
            }
        }
        // Scan -X
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                boolean solid = false;
                for (int x = 0; x < w; x++) {
                    int idx = (y * l + z) * w + x;
                    if (!sch.getBlockAt(x, y, z).isAir()) {
                        solid = true;
                    } else if (!solid) {
                        enc[idx] = false;
                    }
                }
            }
        }
        // Scan +Y
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < l; z++) {
                boolean solid = false;
                for (int y = h - 1; y >= 0; y--) {
                    int idx = (y * l + z) * w + x;
                    if (!sch.getBlockAt(x, y, z).isAir()) {
                        solid = true;
                    } else if (!solid) {
                        enc[idx] = false;
                    }
                }
            }
        }
        // Scan -Y
        for (int x = 0; x < w; x++) {
            for (int z = 0; z < l; z++) {
                boolean solid = false;
                for (int y = 0; y < h; y++) {
                    int idx = (y * l + z) * w + x;
                    if (!sch.getBlockAt(x, y, z).isAir()) {
                        solid = true;
                    } else if (!solid) {
                        enc[idx] = false;
                    }
                }
            }
        }
        // Scan +Z
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean solid = false;
                for (int z = l - 1; z >= 0; z--) {
                    int idx = (y * l + z) * w + x;
                    if (!sch.getBlockAt(x, y, z).isAir()) {
                        solid = true;
                    } else if (!solid) {
                        enc[idx] = false;
                    }
                }
            }
        }
        // Scan -Z
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean solid = false;
                for (int z = 0; z < l; z++) {
                    int idx = (y * l + z) * w + x;
                    if (!sch.getBlockAt(x, y, z).isAir()) {
                        solid = true;
                    } else if (!solid) {
                        enc[idx] = false;
                    }
                }
            }
        }

        return enc;
    }

    /** Whether the state is a water block. */
    public static boolean isWaterOnly(BlockState state) {
        return state.is(Blocks.WATER);
    }

    /** Whether the state carries the WATERLOGGED property and it is set. */
    public static boolean isWaterlogged(BlockState state) {
        return state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED);
    }

    /**
     * Restores a block entity's saved NBT at a position. The block state must
     * already be placed; if no block entity exists there, nothing happens.
     */
    public static void applyBlockEntity(ServerLevel level, BlockPos pos, CompoundTag beNbt) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        // The collector is closed when loading ends. Any exception is logged rather than thrown,
        // so one bad entry does not stop the rest of a placement.
        try (ProblemReporter.ScopedCollector reporter =
                     new ProblemReporter.ScopedCollector(CoK_Blueprints.getLogger())) {
            be.loadWithComponents(TagValueInput.create(reporter, level.registryAccess(), beNbt));
            // Marks the entity dirty so the restored data is saved with the chunk.
            be.setChanged();
        } catch (Exception e) {
            CoK_Blueprints.getLogger().warn("Failed to restore block entity at {}: {}", pos, e.toString());
        }
    }
}
