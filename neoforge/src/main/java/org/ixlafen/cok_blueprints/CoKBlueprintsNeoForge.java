/*
 * Wires the mod into NeoForge. The constructor registers the mod's content, networking and shared
 * setup, then hooks game events. A player login syncs state to the joining player, and each server
 * tick drives construction sync and the construction job runner. Block breaks and placements by
 * players inside a guarded construction zone are cancelled with a notice. Data generation adds the
 * recipe provider, and a physical client also gets client setup and menu-screen listeners.
 */
package org.ixlafen.cok_blueprints;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.ixlafen.cok_blueprints.client.NeoForgeBlueprintsClient;
import org.ixlafen.cok_blueprints.command.BlueprintsCommand;
import org.ixlafen.cok_blueprints.construction.ConstructionSync;
import org.ixlafen.cok_blueprints.construction.ConstructionZoneGuard;
import org.ixlafen.cok_blueprints.construction.job.ConstructionJobRunner;
import org.ixlafen.cok_blueprints.event.CoKBlueprintsEvents;
import org.ixlafen.cok_blueprints.network.CoKNetwork;
import org.ixlafen.cok_blueprints.platform.NeoForgeRegistrationPlatform;
import org.ixlafen.cok_blueprints.registries.CoKBlockEntities;
import org.ixlafen.cok_blueprints.registries.CoKBlocks;
import org.ixlafen.cok_blueprints.registries.CoKCreativeTabs;
import org.ixlafen.cok_blueprints.registries.CoKItems;
import org.ixlafen.cok_blueprints.registries.CoKMenus;
import org.ixlafen.cok_blueprints.registries.CoKRecipeProvider;

@Mod("cok_blueprints")
public final class CoKBlueprintsNeoForge {

    /**
     * NeoForge builds this with the mod's own event bus, which carries lifecycle and registration
     * events; NeoForge.EVENT_BUS below carries game events.
     */
    public CoKBlueprintsNeoForge(IEventBus modEventBus, ModContainer container) {
        CoKBlocks.register();
        CoKItems.register();
        CoKBlockEntities.register();
        CoKMenus.register();
        CoKCreativeTabs.register();

        NeoForgeRegistrationPlatform.bindEventBus(modEventBus);
        CoKNetwork.register(modEventBus);

        // Registering the instance, not the class, is what lets the non-static gatherData handler
        // receive data events.
        modEventBus.register(this);

        CoK_Blueprints.initShared();

        NeoForge.EVENT_BUS.addListener(CoKBlueprintsNeoForge::onPlayerLogin);
        // The Post phase fires once per server tick, after that tick's work; each tick hook gets
        // the server from the event.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> ConstructionSync.tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> ConstructionJobRunner.tick(event.getServer()));
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> BlueprintsCommand.register(event.getDispatcher()));
        NeoForge.EVENT_BUS.addListener(CoKBlueprintsNeoForge::onBreakBlock);
        NeoForge.EVENT_BUS.addListener(CoKBlueprintsNeoForge::onPlaceBlock);

        // Only a physical client adds these, so a dedicated server never refers to the client
        // class.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            modEventBus.addListener(NeoForgeBlueprintsClient::onClientSetup);
            modEventBus.addListener(NeoForgeBlueprintsClient::onRegisterMenuScreens);
        }
    }

    /**
     * Only server-side player entities are synced; any other entity in the event is ignored.
     */
    private static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            CoKBlueprintsEvents.syncAllToPlayer(player);
        }
    }

    private static void onBreakBlock(BreakBlockEvent event) {
        // Both guard handlers return early unless a server player acts in a server level, then
        // cancel the event and tell the player when the zone guard blocks that position.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (ConstructionZoneGuard.isBlocked(level, event.getPos(), player)) {
            event.setCanceled(true);
            ConstructionZoneGuard.notifyBlocked(player);
        }
    }

    private static void onPlaceBlock(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (ConstructionZoneGuard.isBlocked(level, event.getPos(), player)) {
            event.setCanceled(true);
            ConstructionZoneGuard.notifyBlocked(player);
        }
    }

    @SubscribeEvent
    public void gatherData(GatherDataEvent.Server event) {
        // The server-side data run adds one recipe provider, built from the generator's pack
        // output and the pending registry lookup.
        PackOutput packOutput = event.getGenerator().getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        event.addProvider(new CoKRecipeProvider.Runner(packOutput, lookupProvider));
    }
}
