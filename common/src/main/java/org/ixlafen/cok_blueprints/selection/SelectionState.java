package org.ixlafen.cok_blueprints.selection;

import net.minecraft.core.BlockPos;

/**
 * The client's selection: two corners set with the wand or the corner steppers. Clearing keeps
 * the corners it drops, so "Restore last selected area" can bring them back.
 */
public final class SelectionState {

    public static final SelectionState INSTANCE = new SelectionState();

    private BlockPos pos1;
    private BlockPos pos2;
    private BlockPos prevPos1;
    private BlockPos prevPos2;

    private SelectionState() {}

    public BlockPos getPos1() { return pos1; }
    public BlockPos getPos2() { return pos2; }
    public void setPos1(BlockPos pos) { pos1 = pos; }
    public void setPos2(BlockPos pos) { pos2 = pos; }
    public boolean hasPos1() { return pos1 != null; }
    public boolean hasPos2() { return pos2 != null; }

    /** Both corners are set. */
    public boolean isComplete() {
        return pos1 != null && pos2 != null;
    }

    /** Drops both corners. An empty selection leaves the remembered corners as they were. */
    public void clear() {
        if (pos1 == null && pos2 == null) return;
        prevPos1 = pos1;
        prevPos2 = pos2;
        pos1 = null;
        pos2 = null;
    }

    /** Brings back the corners the last clear dropped; nothing happens when none were dropped. */
    public void restorePrevCorners() {
        if (prevPos1 == null && prevPos2 == null) return;
        pos1 = prevPos1;
        pos2 = prevPos2;
    }

    /** Inclusive size on X, Y and Z, e.g. corners (0,64,0) and (4,66,9) give "5 x 3 x 10". */
    public String getDimensionsString() {
        if (!isComplete()) return "";
        return (Math.abs(pos2.getX() - pos1.getX()) + 1) + " x "
                + (Math.abs(pos2.getY() - pos1.getY()) + 1) + " x "
                + (Math.abs(pos2.getZ() - pos1.getZ()) + 1);
    }
}
