/*
 * Fabric server-side entry point. It registers the mod's content and network payloads, runs shared
 * setup, then attaches Fabric events to the common logic. Joining players get a full sync, and
 * each server tick ends with the site sync followed by the job runner. Two guards refuse block
 * breaking or block placing wherever ConstructionZoneGuard reports the position as blocked for
 * that player, and both notify the player when they refuse.
 */
package org.ixlafen.cok_blueprints.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.command.BlueprintsCommand;
import org.ixlafen.cok_blueprints.construction.ConstructionSync;
import org.ixlafen.cok_blueprints.construction.ConstructionZoneGuard;
import org.ixlafen.cok_blueprints.construction.job.ConstructionJobRunner;
import org.ixlafen.cok_blueprints.event.CoKBlueprintsEvents;
import org.ixlafen.cok_blueprints.fabric.network.CoKBlueprintsFabricNetwork;
import org.ixlafen.cok_blueprints.registries.CoKBlockEntities;
import org.ixlafen.cok_blueprints.registries.CoKBlocks;
import org.ixlafen.cok_blueprints.registries.CoKCreativeTabs;
import org.ixlafen.cok_blueprints.registries.CoKItems;
import org.ixlafen.cok_blueprints.registries.CoKMenus;

public final class CoKBlueprintsFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Blocks, items, block entities, menus, creative tabs and common payloads are all
        // registered before shared setup runs.
        CoKBlocks.register();
        CoKItems.register();
        CoKBlockEntities.register();
        CoKMenus.register();
        CoKCreativeTabs.register();
        CoKBlueprintsFabricNetwork.registerCommon();

        // The event listeners below are attached after shared setup. The two end-of-tick listeners
        // run in the order they are registered, so the site sync runs before the job runner.
        CoK_Blueprints.initShared();

        // ── Player login: sync config, schematics, and construction sites ──────
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            CoKBlueprintsEvents.syncAllToPlayer(handler.getPlayer()));

        // ── Construction site sync ────────────────────────────────────────────
        ServerTickEvents.END_SERVER_TICK.register(server ->
            ConstructionSync.tick(server));

        // ── Construction job runner ───────────────────────────────────────────
        ServerTickEvents.END_SERVER_TICK.register(server ->
            ConstructionJobRunner.tick(server));

        // ── Commands ──────────────────────────────────────────────────────────
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            BlueprintsCommand.register(dispatcher));

        // ── Construction immunity ─────────────────────────────────────────────
        // Block breaking
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Only breaks in a server level by a server player are checked. Any other combination
            // returns true, which lets the break go ahead.
            if (world instanceof ServerLevel serverLevel
                    && player instanceof ServerPlayer serverPlayer) {
                if (ConstructionZoneGuard.isBlocked(serverLevel, pos, serverPlayer)) {
                    ConstructionZoneGuard.notifyBlocked(serverPlayer);
                    // Returning false from the BEFORE event cancels the break before it happens.
                    return false;
                }
                return true;
            }
            return true;
        });

        // Block placing — only block items, checked at the position next to the clicked face
        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            // PASS hands the click back to normal handling. So each early return here lets the
            // interaction continue unchecked: client side, a non-server level, a non-server
            // player, or an item in hand that is not a BlockItem.
            if (level.isClientSide()) return InteractionResult.PASS;
            if (!(level instanceof ServerLevel serverLevel)) return InteractionResult.PASS;
            if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResult.PASS;
            if (!(player.getItemInHand(hand).getItem() instanceof BlockItem)) return InteractionResult.PASS;
            // The new block would land next to the clicked face. For example, clicking the top of
            // (10, 64, 5) checks (10, 65, 5).
            BlockPos placePos = hitResult.getBlockPos().relative(hitResult.getDirection());
            if (ConstructionZoneGuard.isBlocked(serverLevel, placePos, serverPlayer)) {
                ConstructionZoneGuard.notifyBlocked(serverPlayer);
                // FAIL stops the placement from being processed any further.
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });
    }
}
