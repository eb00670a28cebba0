/*
 * Turns a fill-tool request into block changes on the server. After resolving the block id,
 * construction mode stages a site from the raw request fields and stops. Otherwise it builds the
 * target block state, normalizes the two corners into inclusive min/max bounds, clears the
 * player's redo stack and queues a FillRegionJob with the job runner. A notice is sent first when
 * the box is larger than the runner's per-tick budget.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionSites;
import org.ixlafen.cok_blueprints.construction.job.ConstructionJobRunner;
import org.ixlafen.cok_blueprints.construction.job.FillRegionJob;
import org.ixlafen.cok_blueprints.construction.target.FillTarget;
import org.ixlafen.cok_blueprints.construction.util.ShapeFill;
import org.ixlafen.cok_blueprints.history.PlacementHistory;

/**
 * Server-side handler for {@link FillRegionPayload}. Validates the block,
 * then either stages a construction site (construction mode) or submits a
 * {@link FillRegionJob} to the {@link ConstructionJobRunner}.
 */
public class FillRegionHandler {

    public static void handle(FillRegionPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();

        // Resolve block
        Block block = BuiltInRegistries.BLOCK.getValue(
                Identifier.parse(payload.blockName()));
        // An unknown id resolves to air, so air is accepted only when it was asked for by that
        // exact name. For example, "minecraft:stonee" yields AIR and is rejected, while
        // "minecraft:air" passes.
        if (block == Blocks.AIR && !payload.blockName().equals("minecraft:air")) {
            player.sendSystemMessage(
                    Component.literal("§cUnknown block: " + payload.blockName()));
            return;
        }

        // In construction mode nothing is placed now. The raw fields, including the unparsed state
        // string and rotation index, go into a FillTarget for the site.
        if (ConstructionConfig.isConstructionMode(level)) {
            var target = new FillTarget(
                    payload.pos1(), payload.pos2(),
                    payload.blockName(), payload.blockStateProps(),
                    payload.shapeOrdinal(), payload.mode(), payload.rotationIndex());
            ConstructionSites.create(level, player, target);
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.construction.staged"));
            return;
        }

        // Apply the serialized block-state properties to the default state.
        BlockState state = ShapeFill.applyProperties(
                block, block.defaultBlockState(), payload.blockStateProps());

        FillRegionPayload.Shape fillShape = FillRegionPayload.Shape.fromOrdinal(payload.shapeOrdinal());
        int mode = payload.mode();

        BlockPos p1 = payload.pos1();
        BlockPos p2 = payload.pos2();
        // Corners may arrive in any order, and min/max gives inclusive bounds. For example,
        // (5,70,2) and (1,64,8) become x 1..5, y 64..70 and z 2..8.
        int x1 = Math.min(p1.getX(), p2.getX());
        int x2 = Math.max(p1.getX(), p2.getX());
        int y1 = Math.min(p1.getY(), p2.getY());
        int y2 = Math.max(p1.getY(), p2.getY());
        int z1 = Math.min(p1.getZ(), p2.getZ());
        int z2 = Math.max(p1.getZ(), p2.getZ());

        // Only the low bit of rotationIndex is used: 1 and 3 swap X and Z, while 0 and 2 do not.
        boolean swapXZ = (payload.rotationIndex() & 1) == 1;

        // Clear redo stack for this player
        PlacementHistory.clearRedo(player.getUUID());

        FillRegionJob job = new FillRegionJob(
                level.dimension(), player.getUUID(),
                block, state, fillShape, mode,
                x1, y1, z1, x2, y2, z2, swapXZ
        );

        // Computes the box volume in long so large selections don't overflow int. For the example
        // above it is 5*7*7 = 245. It counts the whole box regardless of shape or mode, so the
        // number shown can exceed the blocks actually placed.
        long total = (long)(x2 - x1 + 1) * (y2 - y1 + 1) * (z2 - z1 + 1);
        if (total > ConstructionJobRunner.BUDGET_PER_TICK) {
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.construction.placing_large", total));
        }

        ConstructionJobRunner.submit(job);
    }
}
