package org.ixlafen.cok_blueprints.construction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.TagValueInput;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.block.ConstructionFenceBlock;
import org.ixlafen.cok_blueprints.block.ConstructionSignBlock;
import org.ixlafen.cok_blueprints.block.ConstructionSignBlockEntity;
import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget;
import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;
import org.ixlafen.cok_blueprints.menu.ConstructionStorageMenu;
import org.ixlafen.cok_blueprints.menu.MenuTypeService;
import org.ixlafen.cok_blueprints.network.ClearSelectionPayload;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuPayload;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.registries.CoKBlocks;

/**
 * Static entry points for staging, opening, completing, removing and re-fencing construction
 * sites. The class is never instantiated.
 */
public final class ConstructionSites {

    /** Completion fraction a site must reach before it can be marked complete without force. */
    public static final float COMPLETE_THRESHOLD = 1.0f;

    private ConstructionSites() {}

    /**
     * Stages {@code target} as a site: records an undo snapshot, places the sign and fence posts,
     * registers the site and clears the player's selection.
     */
    public static ConstructionSite create(ServerLevel level, ServerPlayer player, ConstructionTarget target) {
        // Each site gets a fresh random id. The sign's block entity stores it so the sign can be
        // traced back to its site.
        UUID id = UUID.randomUUID();
        BlockPos min = target.boundsMin();
        BlockPos max = target.boundsMax();

        // The front face depends on where the player stands at staging time, so the same target
        // can get its sign on any of the four sides.
        Direction front = frontFace(player, min, max);
        BlockPos signPos = signColumn(level, min, max, front);

        BlockState signState = CoKBlocks.CONSTRUCTION_SIGN.get().defaultBlockState()
                .setValue(ConstructionSignBlock.FACING, front)
                .setValue(ConstructionSignBlock.WATERLOGGED, isWater(level, signPos));
        List<BlockPos> fence = new ArrayList<>(FenceRingPlanner.plan(level, min, max));
        // Drops every ring post in the sign's column, whatever its y. Example: bounds x 0..4, z
        // 0..6 facing EAST puts the sign at (5, 3), and the ring post at (5, 3) is removed.
        fence.removeIf(p -> p.getX() == signPos.getX() && p.getZ() == signPos.getZ());

        // Snapshot the sign and fence cells so the placement can be undone.
        Map<BlockPos, BlockState> before = new HashMap<>();
        // Keys are immutable so the map cannot be corrupted if a caller later changes a position.
        before.put(signPos.immutable(), level.getBlockState(signPos));
        for (BlockPos f : fence) before.put(f.immutable(), level.getBlockState(f));
        // The snapshot is pushed before anything is placed, so it holds the prior states. A new
        // action also empties the redo stack.
        PlacementHistory.push(player.getUUID(), new UndoSnapshot(before));
        PlacementHistory.clearRedo(player.getUUID());

        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(signPos, signState, Block.UPDATE_ALL);
        if (level.getBlockEntity(signPos) instanceof ConstructionSignBlockEntity be) {
            be.setSiteId(id);
        } else {
            // No block entity right after placement: log and carry on, the site id is repaired on use.
            CoK_Blueprints.getLogger().warn(
                    "Construction sign BE missing right after placement at {} — site {} will self-repair on use",
                    signPos, id);
        }

        // Place every fence post first (waterlogged where there is water), then connect them,
        // so each connectionsFor sees the whole ring.
        BlockState fenceBase = CoKBlocks.CONSTRUCTION_FENCE.get().defaultBlockState();
        for (BlockPos f : fence) {
            level.setBlock(f, fenceBase.setValue(ConstructionFenceBlock.WATERLOGGED, isWater(level, f)),
                    Block.UPDATE_ALL);
        }
        for (BlockPos f : fence) {
            // Re-reads the placed state so the waterlogged value set in the first pass is kept.
            level.setBlock(f, ConstructionFenceBlock.connectionsFor(level, f, level.getBlockState(f)),
                    Block.UPDATE_ALL);
        }

        // The recorded fence list excludes the sign column, matching what was placed.
        ConstructionSite site = new ConstructionSite(id, target, min, max, signPos, fence,
                player.getUUID(), player.getGameProfile().name());
        ConstructionSiteManager.get(level).addSite(site);

        // The selection has become a site, so clear it on the client.
        ServerPacketSender.INSTANCE.send(player, new ClearSelectionPayload());

        CoK_Blueprints.getLogger().info(
                "Staged construction site {} ({}): bounds {}..{}, sign {} facing {}, {} fence posts",
                id, target.type(), min, max, signPos, front, fence.size());
        return site;
    }

    /**
     * Opens the storage menu for {@code site}: sends the UI snapshot the storage screen renders,
     * then opens the menu around its sign block entity.
     */
    public static void openMenu(ServerLevel level, ServerPlayer player, ConstructionSite site) {
        List<OpenConstructionMenuPayload.Mat> mats = MaterialList
                .compute(level, site.target()).stream()
                .map(e -> new OpenConstructionMenuPayload.Mat(
                        BuiltInRegistries.ITEM.getKey(e.item()).toString(), e.total(), e.remaining()))
                .toList();

        // Turns the completion fraction into a whole percent, e.g. 0.456 becomes 46.
        int pct = Math.round(MaterialList.completion(level, site.target()) * 100f);
        boolean canRemove = ConstructionAccess.isOwnerOrAdmin(site, player);
        ServerPacketSender.INSTANCE.send(player, new OpenConstructionMenuPayload(
                site.id(), site.layerCount(), pct, ConstructionAccess.canBypassConstruction(player),
                canRemove, site.ownerName(), mats));

        // Without a sign block entity the payload has already gone out, but no menu opens.
        if (level.getBlockEntity(site.signPos()) instanceof ConstructionSignBlockEntity be) {
            MenuTypeService.INSTANCE.openMenu(player, new SimpleMenuProvider(
                    (id, inv, p) -> ConstructionStorageMenu.server(id, inv, be),
                    Component.translatable("screen.cok_blueprints.construction")));
        }
    }

    /**
     * Completes {@code site} in one step: every target block is placed outright, block entity
     * data is restored, and the site is removed.
     */
    public static void forceComplete(ServerLevel level, ServerPlayer player, ConstructionSite site) {
        ConstructionTarget target = site.target();
        Map<BlockPos, BlockState> blocks = target.targetBlocks(level);
        Map<BlockPos, CompoundTag> bes = target.targetBlockEntities(level);

        // Snapshot every cell about to be overwritten so the completion can be undone.
        Map<BlockPos, BlockState> before = new HashMap<>();
        for (BlockPos p : blocks.keySet()) before.put(p.immutable(), level.getBlockState(p));
        PlacementHistory.push(player.getUUID(), new UndoSnapshot(before));
        PlacementHistory.clearRedo(player.getUUID());

        // Blocks first, then their block entities. Water cells are deferred until all other
        // blocks are in place.
        List<BlockPos> waterCells = new ArrayList<>();
        // Non-water blocks and their block entities go in during this pass. Pure water is placed
        // only after every other block is set.
        blocks.forEach((pos, state) -> {
            if (state.is(Blocks.WATER)) {
                waterCells.add(pos.immutable());
                return;
            }
            level.setBlock(pos, state, Block.UPDATE_ALL);
            if (state.hasProperty(BlockStateProperties.WATERLOGGED)
                    && state.getValue(BlockStateProperties.WATERLOGGED)) {
                // Waterlogged blocks also get a water tick scheduled below.
                waterCells.add(pos.immutable());
            }
            CompoundTag be = bes.get(pos);
            // A missing or empty block entity tag is skipped.
            if (be != null && !be.isEmpty()) applyBlockEntity(level, pos, be);
        });

        for (BlockPos pos : waterCells) {
            // Only pure water cells still need placing; waterlogged blocks are already set.
            BlockState state = blocks.get(pos);
            // Waterlogged positions are also in waterCells, but their state is not WATER, so they
            // are not set a second time.
            if (state != null && state.is(Blocks.WATER)) {
                level.setBlock(pos, state, Block.UPDATE_ALL);
            }
            // Schedule a fluid tick so the water starts to flow.
            level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }

        ConstructionSiteManager.get(level).removeSite(site.id(), true);
    }

    /**
     * Removes {@code site} when its material list reports it complete, or outright when
     * {@code force} is set. Returns whether the site was removed.
     */
    public static boolean markComplete(ServerLevel level, ConstructionSite site, boolean force) {
        // With a threshold of 1.0 only full completion passes. With force set, completion is not
        // computed at all.
        if (!force && MaterialList.completion(level, site.target()) < COMPLETE_THRESHOLD) return false;
        ConstructionSiteManager.get(level).removeSite(site.id(), true);
        return true;
    }

    /**
     * Clears the recorded fence posts, re-plans the ring for the current ground and places it
     * again. The site keeps its id and target; only the fence set changes. Returns the updated site.
     */
    public static ConstructionSite restoreFence(ServerLevel level, ConstructionSite site) {
        // Clear the recorded posts; findFencePost follows a post that has moved down its column.
        for (BlockPos f : site.fencePositions()) {
            // A null result means no post was found within the search range below the recorded
            // position. That entry is then skipped.
            BlockPos actual = FenceRingPlanner.findFencePost(level, f);
            if (actual == null) continue;
            // A waterlogged post leaves water behind, so clearing it does not drain the cell.
            level.setBlock(actual, clearedMarker(level.getBlockState(actual)), Block.UPDATE_ALL);
        }
        List<BlockPos> fresh = new ArrayList<>(FenceRingPlanner.plan(level, site.boundsMin(), site.boundsMax()));
        // Same exclusion as in create: the sign column gets no fence post.
        fresh.removeIf(p -> p.getX() == site.signPos().getX() && p.getZ() == site.signPos().getZ());

        BlockState base = CoKBlocks.CONSTRUCTION_FENCE.get().defaultBlockState();
        for (BlockPos f : fresh) {
            level.setBlock(f, base.setValue(ConstructionFenceBlock.WATERLOGGED, isWater(level, f)),
                    Block.UPDATE_ALL);
        }
        for (BlockPos f : fresh) {
            level.setBlock(f, ConstructionFenceBlock.connectionsFor(level, f, level.getBlockState(f)),
                    Block.UPDATE_ALL);
        }

        ConstructionSite updated = site.withFence(fresh);
        // The updated site is registered again under the unchanged id.
        ConstructionSiteManager.get(level).addSite(updated);
        return updated;
    }

    /** Water if the removed post was waterlogged, air otherwise. */
    private static BlockState clearedMarker(BlockState marker) {
        return marker.hasProperty(BlockStateProperties.WATERLOGGED)
                && marker.getValue(BlockStateProperties.WATERLOGGED)
                ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    private static boolean isWater(ServerLevel level, BlockPos pos) {
        return level.getFluidState(pos).is(Fluids.WATER);
    }

    /** Front face = the horizontal side of the footprint the player stands nearest. */
    private static Direction frontFace(ServerPlayer player, BlockPos min, BlockPos max) {
        // Uses double centres, so even spans land on half blocks, e.g. x 0..5 gives 2.5.
        double cx = (min.getX() + max.getX()) / 2.0;
        double cz = (min.getZ() + max.getZ()) / 2.0;
        double dx = player.getX() - cx;
        double dz = player.getZ() - cz;
        // On a tie (|dx| == |dz|) the side is EAST or WEST. A player exactly on the centre gets
        // EAST.
        if (Math.abs(dx) >= Math.abs(dz)) return dx >= 0 ? Direction.EAST : Direction.WEST;
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** The single column the sign stands in: mid-face, one block outward from the front face. */
    private static BlockPos signColumn(ServerLevel level, BlockPos min, BlockPos max, Direction front) {
        // Integer division truncates toward zero: (0+5)/2 = 2, and (-5+0)/2 = -2.
        int mx = (min.getX() + max.getX()) / 2;
        int mz = (min.getZ() + max.getZ()) / 2;
        int x, z;
        switch (front) {
            case WEST -> { x = min.getX() - 1; z = mz; }
            case EAST -> { x = max.getX() + 1; z = mz; }
            case NORTH -> { x = mx; z = min.getZ() - 1; }
            default -> { x = mx; z = max.getZ() + 1; }
        }
        // Uses the same ground scan as the ring posts, bounded by max y and min y.
        return new BlockPos(x, FenceRingPlanner.groundY(level, x, z, max.getY(), min.getY()), z);
    }

    private static void applyBlockEntity(ServerLevel level, BlockPos pos, CompoundTag beNbt) {
        BlockEntity be = level.getBlockEntity(pos);
        // Without a block entity at the position, the tag is dropped.
        if (be == null) return;
        // Load problems are logged and never thrown, so one bad tag does not stop the remaining
        // blocks.
        try (ProblemReporter.ScopedCollector reporter =
                 new ProblemReporter.ScopedCollector(CoK_Blueprints.getLogger())) {
            HolderLookup.Provider registries = level.registryAccess();
            be.loadWithComponents(TagValueInput.create(reporter, registries, beNbt));
            be.setChanged();
        } catch (Exception e) {
            CoK_Blueprints.getLogger().warn("Failed to restore block entity at {}: {}", pos, e.toString());
        }
    }
}
