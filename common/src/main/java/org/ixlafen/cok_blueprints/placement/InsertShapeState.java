package org.ixlafen.cok_blueprints.placement;

import net.minecraft.core.BlockPos;

import org.ixlafen.cok_blueprints.network.FillRegionPayload;

/**
 * Client-side state for the Insert Shape tool.
 * Tracks shape position (offset), dimensions, shape type, fill mode, rotation,
 * and the block being placed.
 */
public class InsertShapeState {

    public static InsertShapeState ACTIVE = null;

    // ── Positioning ──────────────────────────────────────────────────────────

    /** World anchor of the shape. */
    private BlockPos origin;

    /** Net offset (blocks) from origin along each axis. */
    private int offsetX = 0;
    private int offsetY = 0;
    private int offsetZ = 0;

    // ── Dimensions ───────────────────────────────────────────────────────────

    /** Width along X (inclusive). */
    private int widthX = 5;
    /** Height along Y (inclusive). */
    private int heightY = 5;
    /** Depth along Z (inclusive). */
    private int depthZ = 5;

    // ── Shape & fill parameters ──────────────────────────────────────────────

    private int shapeOrdinal = FillRegionPayload.Shape.BOX.ordinal();
    /** 0=Filled, 1=Hollow, 2=Walls */
    private int mode = 0;
    /** 0=N, 1=E, 2=S, 3=W */
    private int rotationIndex = 0;

    // ── Block being placed ───────────────────────────────────────────────────

    private String blockName = "";
    private String blockStateProps = "";

    // ─────────────────────────────────────────────────────────────────────────

    public InsertShapeState(BlockPos origin) {
        this.origin = origin;
    }

    // ── Computed bounds ──────────────────────────────────────────────────────

    /** The effective min-corner of the shape in world space (origin + offset). */
    public BlockPos getEffectiveOrigin() {
        return origin.offset(offsetX, offsetY, offsetZ);
    }

    /** Min-corner of the shape. */
    public BlockPos getEffectiveMin() {
        BlockPos o = getEffectiveOrigin();
        return new BlockPos(o.getX(), o.getY(), o.getZ());
    }

    /** Max-corner of the shape (inclusive). */
    public BlockPos getEffectiveMax() {
        BlockPos min = getEffectiveMin();
        return new BlockPos(
                min.getX() + widthX - 1,
                min.getY() + heightY - 1,
                min.getZ() + depthZ - 1);
    }

    // ── Positioning mutations ────────────────────────────────────────────────

    /** Re-anchor the shape to a new world origin. */
    public void setOrigin(BlockPos pos) {
        this.origin = pos;
    }

    /**
     * Adjust offset along an axis. axis: 0=X, 1=Y, 2=Z.
     */
    public void adjustOffset(int axis, int delta) {
        if (axis == 0) offsetX += delta;
        else if (axis == 1) offsetY += delta;
        else offsetZ += delta;
    }

    /**
     * Adjust dimension along an axis. axis: 0=X, 1=Y, 2=Z.
     */
    public void adjustDimension(int axis, int delta) {
        if (axis == 0) widthX = Math.max(1, widthX + delta);
        else if (axis == 1) heightY = Math.max(1, heightY + delta);
        else depthZ = Math.max(1, depthZ + delta);
    }

    // ── Shape / mode / rotation ──────────────────────────────────────────────

    public void cycleShape(int dir) {
        shapeOrdinal = Math.floorMod(shapeOrdinal + dir, FillRegionPayload.Shape.VALUES.length);
    }

    public void cycleMode() {
        mode = (mode + 1) % 3;
    }

    public void rotateRight() { rotationIndex = (rotationIndex + 1) % 4; }
    public void rotateLeft()  { rotationIndex = (rotationIndex + 3) % 4; }

    /** @deprecated use {@link #rotateRight()} */
    @Deprecated
    public void rotate() { rotateRight(); }

    // ── Block ────────────────────────────────────────────────────────────────

    public void setBlockName(String name) { this.blockName = name; }
    public void setBlockStateProps(String props) { this.blockStateProps = props; }

    // ── Getters ──────────────────────────────────────────────────────────────

    public BlockPos getOrigin()         { return origin; }
    public int getOffsetX()             { return offsetX; }
    public int getOffsetY()             { return offsetY; }
    public int getOffsetZ()             { return offsetZ; }
    public int getWidthX()              { return widthX; }
    public int getHeightY()             { return heightY; }
    public int getDepthZ()              { return depthZ; }
    public int getShapeOrdinal()        { return shapeOrdinal; }
    public FillRegionPayload.Shape getShape() { return FillRegionPayload.Shape.fromOrdinal(shapeOrdinal); }
    public int getMode()                { return mode; }
    public int getRotationIndex()       { return rotationIndex; }
    public String getBlockName()        { return blockName; }
    public String getBlockStateProps()  { return blockStateProps; }

    private static final String[] MODE_LABELS = {"Filled", "Hollow", "Walls"};
    public String getModeLabel()        { return MODE_LABELS[mode]; }

    private static final String[] ROTATION_LABELS = {"N", "E", "S", "W"};
    public String getRotationLabel()    { return ROTATION_LABELS[rotationIndex]; }
}
