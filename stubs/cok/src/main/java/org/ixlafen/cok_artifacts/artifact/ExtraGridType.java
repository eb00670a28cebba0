// Plain stand-in for the companion artifacts mod's org.ixlafen.cok_artifacts.artifact.ExtraGridType, written from this mod's calls.
package org.ixlafen.cok_artifacts.artifact;

import net.minecraft.world.entity.player.Player;

/**
 * The extra item grids a player has beside the vanilla inventory. Every player has the same sizes
 * in the stand-in; the grids' slots are numbered one after the other in the player's attachment.
 */
public enum ExtraGridType {
    EXTRA_INVENTORY(4, 0),
    EXTRA_HOTBAR(2, 4);

    private final int size;
    private final int firstSlot;

    ExtraGridType(int size, int firstSlot) {
        this.size = size;
        this.firstSlot = firstSlot;
    }

    public int sizeFor(Player player) {
        return size;
    }

    /** The attachment slot of the grid's slot i. */
    public int attachmentSlot(int i) {
        return firstSlot + i;
    }
}
