/*
 * Holds one blueprint placement session: the chosen schematic, a fixed origin, a separate movable
 * offset, a quarter-turn rotation and a range of visible layers. The world anchor is origin plus
 * offset, and bounds and per-block positions are computed from it on demand with the current
 * rotation, so moving or rotating leaves the schematic data untouched. Switching schematics,
 * directly or by cycling through the registry's list, resets the layer range to the new
 * schematic's full height.
 */
package org.ixlafen.cok_blueprints.placement;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

/**
 * State of an active blueprint placement session.
 * Tracks the origin position, offset, and rotation.
 * The final "moved" position = origin + offset.
 * Moving changes only the offset, not the origin.
 */
public class PlacementState {

    /**
     * Static slot for the current session; it starts as null.
     */
    public static PlacementState ACTIVE = null;

    private String schematicName;
    private SchematicData schematic;
    private BlockPos origin;           // spawn origin; not changed by offsets
    private int offsetX = 0;
    private int offsetY = 0;
    private int offsetZ = 0;
    private int rotationIndex = 0;     // 0=0°, 1=90°, 2=180°, 3=270°
    private int minLayer = 0;          // inclusive y lower bound
    /**
     * Set from the schematic height in the constructor and in setSchematic, so it covers every
     * layer until narrowed.
     */
    private int maxLayer;              // inclusive y upper bound

    public PlacementState(String schematicName, SchematicData schematic, BlockPos origin) {
        this.schematicName = schematicName;
        this.schematic = schematic;
        this.origin = origin;
        this.maxLayer = schematic.getHeight() - 1;
    }

    public BlockPos getEffectiveOrigin() {
        return origin.offset(offsetX, offsetY, offsetZ);
    }

    /** Get the block state after rotation applied. */
    public BlockState getRotatedState(BlockState state) {
        return state.rotate(ROTATIONS[rotationIndex]);
    }

    /** Get world position of a rotated local position. */
    public BlockPos getRotatedWorldPos(int localX, int localY, int localZ) {
        int w = schematic.getWidth();
        int l = schematic.getLength();
        int rx, rz;
        switch (rotationIndex) {
            // Each quarter turn remaps local X/Z so the rotated footprint still starts at the
            // effective origin: with width 4 and length 3, local (0,0) at 90° goes to (2,0), and
            // local (3,2) goes to (0,3).
            case 1: rx = l - 1 - localZ; rz = localX;            break; // 90°
            case 2: rx = w - 1 - localX; rz = l - 1 - localZ;    break; // 180°
            case 3: rx = localZ;         rz = w - 1 - localX;    break; // 270°
            default: rx = localX;        rz = localZ;            break; // 0°
        }
        return getEffectiveOrigin().offset(rx, localY, rz);
    }

    /** Get bounding box min corner after rotation. */
    public BlockPos getBoundsMin() {
        // No rotation is applied here because getRotatedWorldPos keeps every rotated X and Z at or
        // above the effective origin.
        return getEffectiveOrigin();
    }

    /** Get bounding box max corner after rotation. */
    public BlockPos getBoundsMax() {
        int w = schematic.getWidth();
        int h = schematic.getHeight();
        int l = schematic.getLength();
        // After rotation, X and Z extents swap for 90/270
        int rotW = (rotationIndex % 2 == 0) ? w : l;
        int rotL = (rotationIndex % 2 == 0) ? l : w;
        // For example, width 4, height 2 and length 3 at 90° give an offset of (2, 1, 3).
        return getEffectiveOrigin().offset(rotW - 1, h - 1, rotL - 1);
    }

    public void setOrigin(BlockPos newOrigin) {
        this.origin = newOrigin;
    }

    public void adjustOffset(int dx, int dy, int dz) {
        this.offsetX += dx;
        this.offsetY += dy;
        this.offsetZ += dz;
    }

    public void resetOffset() {
        this.offsetX = 0;
        this.offsetY = 0;
        this.offsetZ = 0;
    }

    public void rotateLeft() {
        this.rotationIndex = (this.rotationIndex + 3) % 4;
    }

    public void rotateRight() {
        this.rotationIndex = (this.rotationIndex + 1) % 4;
    }

    public void cycleSchematicForward() {
        List<String> names = SchematicRegistry.getSchematicNames();
        if (names.isEmpty()) return;
        int idx = names.indexOf(schematicName);
        // indexOf returns -1 when the current name is no longer listed, so stepping forward lands
        // on index 0; floorMod also wraps the last entry back to the first.
        String newName = names.get(Math.floorMod(idx + 1, names.size()));
        setSchematic(newName, SchematicRegistry.getSchematic(newName));
    }

    public void cycleSchematicBack() {
        List<String> names = SchematicRegistry.getSchematicNames();
        if (names.isEmpty()) return;
        int idx = names.indexOf(schematicName);
        // With idx -1, stepping back gives floorMod(-2, size), which is the second-to-last entry,
        // or the only entry when size is 1.
        String newName = names.get(Math.floorMod(idx - 1, names.size()));
        setSchematic(newName, SchematicRegistry.getSchematic(newName));
    }

    /** Switch to a different schematic, resetting the visible layer range. */
    public void setSchematic(String name, SchematicData data) {
        this.schematicName = name;
        this.schematic = data;
        this.minLayer = 0;
        this.maxLayer = data.getHeight() - 1;
    }

    public int getMinLayer()   { return minLayer; }
    public int getMaxLayer()   { return maxLayer; }
    /**
     * minLayer is clamped to 0..maxLayer and maxLayer to minLayer..height-1, so the bounds can
     * meet but never cross; with maxLayer 5, setMinLayer(9) stores 5.
     */
    public void setMinLayer(int v) { minLayer = Math.max(0, Math.min(v, maxLayer)); }
    public void setMaxLayer(int v) { maxLayer = Math.min(schematic.getHeight() - 1, Math.max(v, minLayer)); }

    /** Bounding box of only the visible layers. */
    public BlockPos getVisibleBoundsMin() {
        return getEffectiveOrigin().offset(0, minLayer, 0);
    }

    public BlockPos getVisibleBoundsMax() {
        BlockPos max = getBoundsMax();
        // X and Z come from the full rotated bounds; only Y is cut down to the top visible layer.
        return new BlockPos(max.getX(), getEffectiveOrigin().getY() + maxLayer, max.getZ());
    }

    public String getSchematicName() { return schematicName; }
    public SchematicData getSchematic() { return schematic; }
    public BlockPos getOrigin() { return origin; }
    public int getOffsetX() { return offsetX; }
    public int getOffsetY() { return offsetY; }
    public int getOffsetZ() { return offsetZ; }
    public int getRotationIndex() { return rotationIndex; }
    public Rotation getRotation() { return ROTATIONS[rotationIndex]; }

    /**
     * Indexed by rotationIndex; entry 3 is COUNTERCLOCKWISE_90, the same turn as clockwise 270°.
     */
    private static final Rotation[] ROTATIONS = {
        Rotation.NONE, Rotation.CLOCKWISE_90, Rotation.CLOCKWISE_180, Rotation.COUNTERCLOCKWISE_90
    };

    private static final String[] ROTATION_LABELS = {"N", "E", "S", "W"};

    public String getRotationLabel() {
        return ROTATION_LABELS[rotationIndex];
    }
}
