package org.ixlafen.cok_blueprints.construction;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.ixlafen.cok_blueprints.block.ConstructionFenceBlock;
import org.ixlafen.cok_blueprints.block.ConstructionSignBlock;
import org.ixlafen.cok_blueprints.construction.target.RestoreTarget;
import org.ixlafen.cok_blueprints.network.ConstructionSiteRemovePayload;
import org.ixlafen.cok_blueprints.network.ConstructionSiteUpdatePayload;
import org.ixlafen.cok_blueprints.network.ConstructionSyncPayload;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.registries.CoKBlocks;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Server-side registry of active construction sites. Persists the site list and pushes
 * updates to clients.
 */
public class ConstructionSiteManager extends SavedData {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Identifier DATA_NAME = Identifier.fromNamespaceAndPath("cok_blueprints", "construction_sites");

    /**
     * Concurrent maps let the copies and iterations below run while entries change, without
     * ConcurrentModificationException.
     */
    private final Map<UUID, ConstructionSite> sites = new ConcurrentHashMap<>();
    /** sign position -> site id, for fast lookup from a block entity. */
    private final Map<BlockPos, UUID> signIndex = new ConcurrentHashMap<>();
    /** Level from the latest {@link #get(ServerLevel)} call; used for block edits and broadcasts. */
    private transient ServerLevel level;

    public static final Codec<ConstructionSiteManager> CODEC =
            CompoundTag.CODEC.xmap(ConstructionSiteManager::loadFromNbt, ConstructionSiteManager::saveToNbt);
    public static final SavedDataType<ConstructionSiteManager> TYPE =
            new SavedDataType<>(DATA_NAME, ConstructionSiteManager::new, CODEC, DataFixTypes.LEVEL);

    /** Always resolved against the overworld level so it is server-wide across dimensions. */
    public static ConstructionSiteManager get(ServerLevel level) {
        // The saved instance is shared server-wide, so each call overwrites level with the
        // caller's level.
        ConstructionSiteManager mgr = level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
        mgr.level = level;
        return mgr;
    }

    @Nullable public ConstructionSite getSite(UUID id) {
        return sites.get(id);
    }

    @Nullable public ConstructionSite getSiteBySign(BlockPos signPos) {
        // immutable() makes a mutable position from a caller match the stored immutable key.
        UUID id = signIndex.get(signPos.immutable());
        return id == null ? null : sites.get(id);
    }

    public Collection<ConstructionSite> allSites() {
        return sites.values();
    }

    public void addSite(ConstructionSite site) {
        sites.put(site.id(), site);
        signIndex.put(site.signPos().immutable(), site.id());
        // Marks the data dirty before broadcasting, so the saved state covers whatever clients
        // were told.
        setDirty();
        broadcastSite(site);
    }

    /** Sends {@code site} (in save-tag form) to every player who may view it. */
    private void broadcastSite(ConstructionSite site) {
        if (level == null) {
            return;
        }
        // Serialized once and reused for every recipient.
        CompoundTag saved = site.save();
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            if (ConstructionAccess.canView(site, p)) {
                ServerPacketSender.INSTANCE.send(p, new ConstructionSiteUpdatePayload(saved));
            }
        }
    }

    /**
     * Refreshes the stored-item snapshot on this site and sends the updated site to
     * the players who may view it. No-op when the snapshot is identical. Marks the
     * SavedData dirty so the new snapshot is persisted.
     */
    public void updateStoredItems(UUID id, Map<String, Integer> summary) {
        ConstructionSite site = sites.get(id);
        if (site == null) {
            return;
        }
        // Map equality compares contents, so an identical snapshot causes neither a save nor a
        // packet.
        if (site.storedItems().equals(summary)) {
            return;
        }
        ConstructionSite updated = site.withStored(summary);
        sites.put(id, updated);
        setDirty();
        broadcastSite(updated);
    }

    /**
     * Removes a site. When {@code removeBlocks} is true, also clears the fence ring and
     * the sign; otherwise only the bookkeeping is dropped.
     */
    public void removeSite(UUID id, boolean removeBlocks) {
        ConstructionSite site = sites.remove(id);
        // An unknown id returns here with no packet and no dirty mark.
        if (site == null) {
            return;
        }
        signIndex.remove(site.signPos().immutable());
        // While level is null, or when removeBlocks is false, the blocks stay in the world.
        if (removeBlocks && level != null) {
            for (BlockPos f : site.fencePositions()) {
                // Resolve the stored position to the actual fence post before clearing.
                BlockPos actual = FenceRingPlanner.findFencePost(level, f);
                // Entries with no post found are skipped, and the remaining posts are still
                // cleared.
                if (actual != null) {
                    level.setBlock(actual, clearedState(level.getBlockState(actual)), Block.UPDATE_ALL);
                }
            }
            BlockState signState = level.getBlockState(site.signPos());
            // Cleared only if it is still a construction sign, so some other block placed there
            // survives.
            if (signState.is(CoKBlocks.CONSTRUCTION_SIGN.get())) {
                level.setBlock(site.signPos(), clearedState(signState), Block.UPDATE_ALL);
            }
        }
        setDirty();
        // Sent to every player, not only viewers, so any client holding the site drops it.
        broadcast(new ConstructionSiteRemovePayload(id));
    }

    /** Removes every staged site and its blocks; returns how many were cleared. */
    public int clearAll() {
        int n = sites.size();
        // Iterates over a copy because removeSite mutates sites.
        for (UUID id : new ArrayList<>(sites.keySet())) {
            removeSite(id, true);
        }
        return n;
    }

    /**
     * Drops sites whose sign block is gone (chunk loaded, sign block missing), together
     * with their remaining blocks.
     */
    public void pruneOrphans(ServerLevel serverLevel) {
        // Copied because removeSite mutates sites during the loop.
        for (ConstructionSite site : new ArrayList<>(sites.values())) {
            BlockPos sign = site.signPos();
            // Unloaded chunks are skipped, so a sign that simply isn't loaded is never counted as
            // missing.
            if (!serverLevel.isLoaded(sign)) {
                continue;
            }
            if (!(serverLevel.getBlockState(sign).getBlock() instanceof ConstructionSignBlock)) {
                LOGGER.warn("Pruning construction site {} \u2014 sign at {} is gone", site.id(), sign);
                removeSite(site.id(), true);
            }
        }
    }

    /**
     * Best-effort cleanup of a construction marker whose site record is gone. Clears the
     * sign at {@code signPos} and walks the connected construction-fence component,
     * clearing every post. Works entirely from the live blocks — no site record needed.
     */
    public void clearOrphanMarker(ServerLevel level, BlockPos signPos) {
        // Clear the sign first (even if absent from the index).
        BlockState signState = level.getBlockState(signPos);
        if (signState.getBlock() instanceof ConstructionSignBlock) {
            level.setBlock(signPos, clearedState(signState), Block.UPDATE_ALL);
        }
        // Only the index entry is dropped; a record in sites, if any, stays.
        signIndex.remove(signPos.immutable());

        // Flood the connected construction-fence component to find every marked post.
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        // Seeds 20 positions: the four horizontal neighbours of the sign, from 2 below to 2 above.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            for (int dy = -2; dy <= 2; dy++) {
                queue.add(signPos.relative(d).above(dy));
            }
        }
        // The cap counts polls, including repeats and non-fence positions, not cleared posts. The
        // walk stops after 4000.
        int cap = 4000;
        while (!queue.isEmpty() && cap-- > 0) {
            BlockPos p = queue.poll().immutable();
            if (!seen.add(p)) {
                continue;
            }
            BlockState postState = level.getBlockState(p);
            if (!(postState.getBlock() instanceof ConstructionFenceBlock)) {
                continue;
            }
            level.setBlock(p, clearedState(postState), Block.UPDATE_ALL);
            // Each cleared post enqueues 12 neighbours (4 directions by 3 heights), so the ring
            // can step up or down one block.
            for (Direction d : Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 1; dy++) {
                    queue.add(p.relative(d).above(dy));
                }
            }
        }
        // seen.size() counts every distinct position examined, fence or not.
        LOGGER.info("Cleared orphan construction marker at {} ({} fence posts)", signPos, seen.size());
    }

    /** Replacement for a removed marker block: water when it was waterlogged, else air. */
    private static BlockState clearedState(BlockState marker) {
        // A waterlogged marker leaves water behind, so removing it doesn't drain the spot.
        return marker.hasProperty(BlockStateProperties.WATERLOGGED)
                && marker.getValue(BlockStateProperties.WATERLOGGED)
                ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    private void broadcast(CustomPacketPayload payload) {
        if (level == null) {
            return;
        }
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            ServerPacketSender.INSTANCE.send(p, payload);
        }
    }

    /** Sends every active site the player may view. */
    public void sendAllTo(ServerPlayer player) {
        // Sends one packet even when the list is empty.
        List<CompoundTag> tags = new ArrayList<>();
        for (ConstructionSite site : sites.values()) {
            if (ConstructionAccess.canView(site, player)) {
                tags.add(site.save());
            }
        }
        ServerPacketSender.INSTANCE.send(player, new ConstructionSyncPayload(tags));
    }

    /** Ids of the sites the player is currently allowed to view. */
    public Set<UUID> visibleSiteIds(ServerPlayer player) {
        Set<UUID> out = new HashSet<>();
        for (ConstructionSite site : sites.values()) {
            if (ConstructionAccess.canView(site, player)) {
                out.add(site.id());
            }
        }
        return out;
    }

    /** Re-sends the full list of sites the player may view. */
    public void sendVisibleTo(ServerPlayer player) {
        // Identical to sendAllTo: the client receives the full visible list in one packet.
        sendAllTo(player);
    }

    private static CompoundTag saveToNbt(ConstructionSiteManager mgr) {
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (ConstructionSite site : mgr.sites.values()) {
            // Inserting at list.size() appends, so saved order follows map iteration.
            list.add(list.size(), site.save());
        }
        root.put("sites", list);
        return root;
    }

    private static ConstructionSiteManager loadFromNbt(CompoundTag tag) {
        ConstructionSiteManager mgr = new ConstructionSiteManager();
        // With no "sites" list, the result is an empty manager.
        ListTag list = tag.getList("sites").orElse(new ListTag());
        for (int i = 0; i < list.size(); i++) {
            // Per-entry try, so one bad entry is logged and skipped while the rest still load.
            try {
                ConstructionSite site = ConstructionSite.load(list.getCompoundOrEmpty(i));
                // Drop restore sites whose target is no longer valid.
                if (site.target() instanceof RestoreTarget rt
                        && !rt.isValid()) {
                    LOGGER.warn("Dropping corrupt/old restore site {}", site.id());
                    continue;
                }
                // The loaded instance has no level until get() is called, so broadcasts and block
                // edits are skipped before then.
                mgr.sites.put(site.id(), site);
                mgr.signIndex.put(site.signPos().immutable(), site.id());
            } catch (Exception e) {
                LOGGER.error("Failed to load a construction site: {}", e.toString());
            }
        }
        LOGGER.info("Loaded {} construction site(s)", mgr.sites.size());
        return mgr;
    }
}
