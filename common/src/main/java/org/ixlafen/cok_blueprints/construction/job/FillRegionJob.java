/*
 * Fills a box-bounded shape with one block state, handling a limited number of cells per call to
 * step. The constructor works out the iteration box, centre and radii once. Step then walks that
 * box with x outermost, then y, then z, asks ShapeFill.matches whether each cell belongs, and
 * writes the matching cells while saving each replaced state in before. Once the walk passes
 * iterMaxX, onComplete pushes those saved states as one undo snapshot and reports the written
 * count to the player.
 */
package org.ixlafen.cok_blueprints.construction.job;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.util.ShapeFill;
import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;

/** Long-running job for fill_region — stepped a fixed budget per server tick. */
public final class FillRegionJob implements IncrementalJob {

    private final ResourceKey<Level> levelKey;
    private final UUID playerId;
    private final Block block;
    private final BlockState state;
    private final FillRegionPayload.Shape shape;
    private final int mode;
    /**
     * Centre and half-extents handed to ShapeFill.matches; each radius is half the span plus 0.5,
     * so it reaches half a block past the last coordinate, e.g. X 0..4 gives centre 2 and radius
     * 2.5.
     */
    private final double cx, cy, cz, rx, ry, rz;
    private final int minY, maxY;
    private final int iterMinX, iterMaxX, iterMinZ, iterMaxZ;
    /**
     * Prior state of each written cell, keyed by an immutable position; the walk visits each cell
     * once, so no entry is replaced by a later one.
     */
    private final Map<BlockPos, BlockState> before = new HashMap<>();

    /**
     * Cursor of the next cell to visit, starting at the minimum corner; x passing iterMaxX marks
     * the end of the walk.
     */
    private int x, y, z;
    /**
     * Counts only cells actually written, so cells that KEEP leaves alone are not included; shown
     * in the completion message.
     */
    private int count = 0;
    private boolean done = false;

    public FillRegionJob(ResourceKey<Level> levelKey, UUID playerId, Block block, BlockState state,
                         FillRegionPayload.Shape shape, int mode,
                         int minX, int minY, int minZ, int maxX, int maxY, int maxZ, boolean swapXZ) {
        this.levelKey = levelKey;
        this.playerId = playerId;
        this.block = block;
        this.state = state;
        this.shape = shape;
        this.mode = mode;
        this.minY = minY;
        this.maxY = maxY;
        double midX = (minX + maxX) / 2.0;
        this.cy = (minY + maxY) / 2.0;
        double midZ = (minZ + maxZ) / 2.0;
        double rxRaw = (maxX - minX) / 2.0 + 0.5;
        this.ry = (maxY - minY) / 2.0 + 0.5;
        double rzRaw = (maxZ - minZ) / 2.0 + 0.5;
        this.rx = swapXZ ? rzRaw : rxRaw;
        this.rz = swapXZ ? rxRaw : rzRaw;
        // With swapped radii, the bounds are rebuilt from the new radii. The 1e-9 absorbs float
        // rounding. Example: X 0..4 and Z 0..2 give X 1..3 and Z -1..3. Extents of unequal parity
        // put both ends half a block off the grid; both are floored, and the centre follows the
        // box.
        this.iterMinX = swapXZ ? (int) Math.floor(midX - rx + 0.5 + 1e-9) : minX;
        this.iterMaxX = swapXZ ? (int) Math.floor(midX + rx - 0.5 + 1e-9) : maxX;
        this.iterMinZ = swapXZ ? (int) Math.floor(midZ - rz + 0.5 + 1e-9) : minZ;
        this.iterMaxZ = swapXZ ? (int) Math.floor(midZ + rz - 0.5 + 1e-9) : maxZ;
        this.cx = (iterMinX + iterMaxX) / 2.0;
        this.cz = (iterMinZ + iterMaxZ) / 2.0;
        this.x = iterMinX;
        this.y = minY;
        this.z = iterMinZ;
    }

    @Override
    public ResourceKey<Level> levelKey() {
        return levelKey;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public int step(ServerLevel level, int budget) {
        int used = 0;
        while (used < budget) {
            if (x > iterMaxX) {
                // The end is noticed only on the call after the last cell, so a walk that finishes
                // exactly on the budget reports done on a later call that uses 0 units.
                done = true;
                return used;
            }
            boolean inside = ShapeFill.matches(
                    shape, mode, x, y, z, cx, cy, cz, rx, ry, rz,
                    iterMinX, minY, iterMinZ, iterMaxX, maxY, iterMaxZ);
            if (inside) {
                BlockPos pos = new BlockPos(x, y, z);
                BlockState existing = level.getBlockState(pos);
                // Mode 3 (keep) only writes into air; mode 4 (destroy) drops what it replaces.
                boolean write = mode != FillRegionPayload.KEEP
                        || existing.isAir();
                if (write) {
                    // The old state is saved before any drop or overwrite so the undo snapshot can
                    // put it back.
                    before.put(pos.immutable(), existing);
                    if (mode == FillRegionPayload.DESTROY
                            && !existing.isAir()) {
                        Block.dropResources(existing, level, pos, level.getBlockEntity(pos));
                    }
                    level.setBlock(pos, state, Block.UPDATE_ALL);
                    count++;
                }
            }
            // Every visited cell costs one unit, written or not, so the budget bounds cells
            // scanned rather than blocks placed.
            used++;
            advance();
        }
        return used;
    }

    private void advance() {
        // Z varies fastest, then y, then x; e.g. with Z -1..3 and Y 0..1, (x, 0, 3) is followed by
        // (x, 1, -1), and (x, 1, 3) by (x+1, 0, -1).
        z++;
        if (z > iterMaxZ) {
            z = iterMinZ;
            y++;
            if (y > maxY) {
                y = minY;
                x++;
            }
        }
    }

    @Override
    public void onComplete(ServerLevel level) {
        // The snapshot is pushed even when the player is offline; only the chat message needs them
        // online.
        PlacementHistory.push(playerId, new UndoSnapshot(before));
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerId);
        if (player == null) return;
        // Any mode other than the four named constants is labelled Filled.
        String modeLabel = mode == FillRegionPayload.HOLLOW ? "Hollow"
                : mode == FillRegionPayload.WALLS ? "Walls"
                : mode == FillRegionPayload.KEEP ? "Keep"
                : mode == FillRegionPayload.DESTROY ? "Destroy"
                : "Filled";
        player.sendSystemMessage(Component.literal(
                "§aFilled " + count + " blocks with " + block.getName().getString()
                        + " (" + shape.label + " " + modeLabel + ")."
        ));
    }
}
