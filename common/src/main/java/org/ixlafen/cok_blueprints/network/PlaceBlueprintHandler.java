/*
 * Handles a client's request to place a schematic on the server, taking one of three paths. If the
 * schematic is unknown, it remembers the request and asks the client to upload the file. In
 * construction mode, it only stages a construction site. Otherwise it works out the world
 * positions of the schematic's non-air blocks and enclosed air cells, records their current states
 * as an undo snapshot, and submits a PlaceBlueprintJob to ConstructionJobRunner. The snapshot is
 * pushed before the job is submitted, so the history entry exists before any block changes.
 */
package org.ixlafen.cok_blueprints.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionSites;
import org.ixlafen.cok_blueprints.construction.job.ConstructionJobRunner;
import org.ixlafen.cok_blueprints.construction.job.PlaceBlueprintJob;
import org.ixlafen.cok_blueprints.construction.target.SchematicTarget;
import org.ixlafen.cok_blueprints.construction.util.SchematicPlacement;
import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

public class PlaceBlueprintHandler {

    public static void handle(PlaceBlueprintPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        SchematicData schematic = SchematicRegistry.getSchematic(payload.schematicName());
        if (schematic == null) {
            CoK_Blueprints.getLogger().warn("Placement request for unknown schematic '{}' from {} — requesting upload",
                    payload.schematicName(), player.getName().getString());
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.schematic_missing", payload.schematicName()));
            // The unresolved request is stored under the player's UUID before the upload request
            // goes out, so it is already recorded when the client answers.
            PendingPlacementRequests.put(player.getUUID(), payload);
            ServerPacketSender.INSTANCE.send(player, new RequestSchematicUploadPayload(payload.schematicName()));
            return;
        }
        // In construction mode no positions are computed and no history entry is pushed, so an
        // undo has nothing to revert for a staged site.
        if (ConstructionConfig.isConstructionMode(level)) {
            ConstructionSites.create(level, player, new SchematicTarget(
                    payload.schematicName(), payload.rotationIndex(), payload.origin()));
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.construction.staged"));
            return;
        }
        Rotation rotation = SchematicPlacement.rotation(payload.rotationIndex());
        BlockPos origin = payload.origin();
        int w = schematic.getWidth();
        int h = schematic.getHeight();
        int l = schematic.getLength();

        // The result is a flat array in the schematic's own coordinates, indexed as (y * l + z) *
        // w + x, the same formula the loop below reads it with.
        boolean[] enclosedAir = SchematicPlacement.computeEnclosedAir(schematic);

        List<SchematicData.BlockEntry> solidEntries = schematic.getNonAirBlocks();
        List<BlockPos> solidPositions = new ArrayList<>(solidEntries.size());
        for (SchematicData.BlockEntry e : solidEntries) {
            // Rotation is passed the width and length but not the height, because the rotation
            // turns the footprint in the horizontal plane.
            solidPositions.add(SchematicPlacement.rotateAndOffset(e.x(), e.y(), e.z(), w, l, rotation, origin));
        }
        List<BlockPos> airPositions = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int z = 0; z < l; z++) {
                for (int x = 0; x < w; x++) {
                    // For example, with w = 4 and l = 3, the cell x = 1, y = 2, z = 0 reads index
                    // (2 * 3 + 0) * 4 + 1 = 25; the y, z, x loop order visits indices in ascending
                    // order.
                    if (enclosedAir[(y * l + z) * w + x]) {
                        airPositions.add(SchematicPlacement.rotateAndOffset(x, y, z, w, l, rotation, origin));
                    }
                }
            }
        }

        // States are captured for both solid and air positions, because both kinds can be
        // overwritten. Keys are made immutable so that a reused mutable position cannot change a
        // map key. A position in both lists keeps a single entry.
        Map<BlockPos, BlockState> before = new HashMap<>();
        for (BlockPos pos : solidPositions) before.put(pos.immutable(), level.getBlockState(pos));
        for (BlockPos pos : airPositions)   before.put(pos.immutable(), level.getBlockState(pos));
        PlacementHistory.push(player.getUUID(), new UndoSnapshot(before));
        // A fresh placement starts a new history branch, so any pending redo entries are dropped
        // after the new undo entry is pushed.
        PlacementHistory.clearRedo(player.getUUID());

        PlaceBlueprintJob job = new PlaceBlueprintJob(level.dimension(), rotation, schematic,
                solidEntries, solidPositions, airPositions);
        // This only warns that placement will span several ticks; the job is submitted either way.
        if (job.totalBlocks() > ConstructionJobRunner.BUDGET_PER_TICK) {
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.construction.placing_large", job.totalBlocks()));
        }
        ConstructionJobRunner.submit(job);
    }
}
