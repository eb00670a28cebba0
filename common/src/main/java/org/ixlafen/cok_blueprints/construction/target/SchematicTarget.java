package org.ixlafen.cok_blueprints.construction.target;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.util.SchematicPlacement;
import org.ixlafen.cok_blueprints.network.CopySelectionHandler;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

/**
 * A schematic from the registry placed at {@code origin} with a rotation, laid out as
 * PlaceBlueprintHandler places it: non-air blocks rotated and offset, enclosed air kept as air.
 * The schematic is looked up on every call, so the target is empty while it is not loaded.
 */
public record SchematicTarget(String schematicName, int rotationIndex, BlockPos origin) implements ConstructionTarget {

    @Override
    public Type type() {
        return CopySelectionHandler.CLIPBOARD_NAME.equals(schematicName) ? Type.CLIPBOARD : Type.SCHEMATIC;
    }

    @Override
    public BlockPos boundsMin() {
        return origin;
    }

    /** A quarter turn swaps the X and Z extents; an unloaded schematic covers only the origin. */
    @Override
    public BlockPos boundsMax() {
        SchematicData sch = SchematicRegistry.getSchematic(schematicName);
        if (sch == null) return origin;
        Rotation rotation = SchematicPlacement.rotation(rotationIndex);
        boolean quarter = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        int sizeX = quarter ? sch.getLength() : sch.getWidth();
        int sizeZ = quarter ? sch.getWidth() : sch.getLength();
        return origin.offset(sizeX - 1, sch.getHeight() - 1, sizeZ - 1);
    }

    @Override
    public Map<BlockPos, BlockState> targetBlocks(Level level) {
        Map<BlockPos, BlockState> out = new LinkedHashMap<>();
        SchematicData sch = SchematicRegistry.getSchematic(schematicName);
        if (sch == null) return out;
        Rotation rotation = SchematicPlacement.rotation(rotationIndex);
        int w = sch.getWidth(), h = sch.getHeight(), l = sch.getLength();
        boolean[] enclosedAir = SchematicPlacement.computeEnclosedAir(sch);
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    BlockState state = sch.getBlockAt(x, y, z);
                    // Open air is left out: whatever stands there does not matter to the build.
                    if (state.isAir() && !enclosedAir[(y * l + z) * w + x]) continue;
                    BlockPos pos = SchematicPlacement.rotateAndOffset(x, y, z, w, l, rotation, origin);
                    out.put(pos, state.isAir() ? Blocks.AIR.defaultBlockState() : state.rotate(rotation));
                }
            }
        }
        return out;
    }

    @Override
    public Map<BlockPos, CompoundTag> targetBlockEntities(Level level) {
        Map<BlockPos, CompoundTag> out = new LinkedHashMap<>();
        SchematicData sch = SchematicRegistry.getSchematic(schematicName);
        if (sch == null || !sch.hasBlockEntities()) return out;
        Rotation rotation = SchematicPlacement.rotation(rotationIndex);
        for (SchematicData.BlockEntry e : sch.getNonAirBlocks()) {
            CompoundTag nbt = sch.getBlockEntity(e.x(), e.y(), e.z());
            if (nbt != null) {
                out.put(SchematicPlacement.rotateAndOffset(e.x(), e.y(), e.z(),
                        sch.getWidth(), sch.getLength(), rotation, origin), nbt);
            }
        }
        return out;
    }
}
