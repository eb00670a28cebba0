package org.ixlafen.cok_blueprints.client;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget;

/**
 * Client-side view of a construction site. It pairs the site data read from the server tag with
 * mutable per-player view state (visibility and layer filter) and lazily built render caches.
 */
public final class ClientConstructionSite {
    /** Sentinel for {@link #layerFilter()}: show every layer. */
    public static final int LAYER_ALL = -1;

    private final UUID id;
    private final ConstructionTarget target;
    private final BlockPos boundsMin;
    private final BlockPos boundsMax;
    private final String ownerName;
    private final Map<String, Integer> storedItems;
    // Decoded once on demand; re-fetched while still empty.
    private Map<BlockPos, BlockState> cachedBlocks;
    // Optional decoded tile data (chests/signs/…), keyed by world position.
    private Map<BlockPos, CompoundTag> cachedBlockEntities;
    private Set<BlockPos> cachedHidden;
    private boolean visible = true;
    /** -1 = all layers, else a bottom-up layer index (0 = bottom slice). See {@link #LAYER_ALL}. */
    private int layerFilter = LAYER_ALL;

    private ClientConstructionSite(UUID id, ConstructionTarget target,
                                   BlockPos boundsMin, BlockPos boundsMax, String ownerName,
                                   Map<String, Integer> storedItems) {
        this.id = id;
        this.target = target;
        this.boundsMin = boundsMin;
        this.boundsMax = boundsMax;
        this.ownerName = ownerName;
        this.storedItems = storedItems;
    }

    public String ownerName() { return ownerName; }
    public Map<String, Integer> storedItems() { return storedItems; }

    public static ClientConstructionSite fromNbt(CompoundTag tag) {
        // Parsing goes through the shared ConstructionSite loader, and only the fields the client
        // needs are kept. View state starts as visible with all layers shown.
        ConstructionSite site = ConstructionSite.load(tag);
        return new ClientConstructionSite(site.id(), site.target(),
                site.boundsMin(), site.boundsMax(), site.ownerName(), site.storedItems());
    }

    public UUID id() { return id; }
    public ConstructionTarget target() { return target; }
    public BlockPos boundsMin() { return boundsMin; }
    public BlockPos boundsMax() { return boundsMax; }

    public int layerCount() {
        // Bounds are inclusive, so Y 60..63 gives 4 layers.
        return boundsMax.getY() - boundsMin.getY() + 1;
    }

    public boolean isVisible() { return visible; }
    public void toggleVisible() { visible = !visible; }
    public void setVisible(boolean v) { visible = v; }

    /** -1 = all layers, else bottom-up layer index. */
    public int layerFilter() { return layerFilter; }
    /**
     * No range check is done here. A layer past layerCount() - 1 simply matches no world Y.
     */
    public void setLayerFilter(int layer) { layerFilter = layer; }

    /** Does a world Y fall inside the active layer filter? */
    public boolean layerVisible(int worldY) {
        // The layer index is an offset from boundsMin's Y. With boundsMin.y = 60 and filter 2,
        // only worldY 62 is visible.
        return layerFilter == LAYER_ALL || worldY == boundsMin.getY() + layerFilter;
    }

    /**
     * The site's target world → state map, decoded once and re-fetched only while it is still
     * empty. Callers must treat the result as read-only.
     */
    public Map<BlockPos, BlockState> targetBlocks(Level level) {
        // An empty result is not treated as cached. A target whose blocks aren't available yet is
        // asked again on the next call.
        if (cachedBlocks == null || cachedBlocks.isEmpty()) {
            cachedBlocks = target.targetBlocks(level);
        }
        return cachedBlocks;
    }

    /** Target tile data (chests/signs/…), decoded once; cached even when empty. */
    public Map<BlockPos, CompoundTag> targetBlockEntities(Level level) {
        if (cachedBlockEntities == null) {
            cachedBlockEntities = target.targetBlockEntities(level);
        }
        return cachedBlockEntities;
    }

    /**
     * Planned non-air positions whose six neighbors are all planned non-air blocks too
     * (render-skippable). Positions outside the planned set don't count as occluders.
     */
    public Set<BlockPos> hiddenPositions(Level level) {
        // Computed once per instance and never recomputed. A fresh site object from the server
        // brings a fresh cache.
        if (cachedHidden != null) return cachedHidden;
        var blocks = targetBlocks(level);
        Set<BlockPos> hidden = new HashSet<>();
        // One mutable position is reused for all six neighbor lookups. Map.get still works because
        // BlockPos equality compares coordinates.
        var mp = new BlockPos.MutableBlockPos();
        for (var e : blocks.entrySet()) {
            if (e.getValue().isAir()) continue;
            BlockPos p = e.getKey();
            if (isSolidTarget(blocks, mp.setWithOffset(p, 1, 0, 0))
                && isSolidTarget(blocks, mp.setWithOffset(p, -1, 0, 0))
                && isSolidTarget(blocks, mp.setWithOffset(p, 0, 1, 0))
                && isSolidTarget(blocks, mp.setWithOffset(p, 0, -1, 0))
                && isSolidTarget(blocks, mp.setWithOffset(p, 0, 0, 1))
                && isSolidTarget(blocks, mp.setWithOffset(p, 0, 0, -1))) {
                hidden.add(p);
            }
        }
        cachedHidden = hidden;
        return hidden;
    }

    /**
     * Positions missing from the plan and planned air both count as open. As a result, blocks on
     * the plan's outer edge are never hidden.
     */
    private static boolean isSolidTarget(Map<BlockPos, BlockState> blocks, BlockPos pos) {
        var s = blocks.get(pos);
        return s != null && !s.isAir();
    }
}
