/*
 * Connects the mod's client side to NeoForge. A screen factory is registered for the construction
 * storage menu, and client setup first runs the shared client initialization and then adds
 * game-bus listeners for world geometry, end-of-tick updates and the GUI overlay. Because the
 * listeners are added only after initialization, none of them can run before it.
 */
package org.ixlafen.cok_blueprints.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.ixlafen.cok_blueprints.CoKBlueprintsClient;
import org.ixlafen.cok_blueprints.client.renderer.BucketIconOverlayRenderer;
import org.ixlafen.cok_blueprints.client.renderer.ConstructionGhostRenderer;
import org.ixlafen.cok_blueprints.client.renderer.SchematicGhostRenderer;
import org.ixlafen.cok_blueprints.client.renderer.SelectionOverlayRenderer;
import org.ixlafen.cok_blueprints.client.renderer.ShapeGhostRenderer;
import org.ixlafen.cok_blueprints.client.screen.ConstructionStorageScreen;
import org.ixlafen.cok_blueprints.menu.ConstructionStorageMenu;
import org.ixlafen.cok_blueprints.registries.CoKMenus;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

public final class NeoForgeBlueprintsClient {

    /**
     * Static-only holder, so instances are never created.
     */
    private NeoForgeBlueprintsClient() {}

    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        // The factory receives a general AbstractContainerMenu, so the cast relies on this menu
        // type only producing ConstructionStorageMenu instances.
        event.register(CoKMenus.CONSTRUCTION_STORAGE.get(),
                (AbstractContainerMenu menu,
                 Inventory playerInv,
                 Component title) ->
                        new ConstructionStorageScreen((ConstructionStorageMenu) menu, playerInv, title));
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        CoKBlueprintsClient.initialize();

        NeoForge.EVENT_BUS.addListener(NeoForgeBlueprintsClient::renderWorldGeometry);
        // After each client tick, pick handling runs before any dirty schematic reload.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post tickEvent) -> {
            ConstructionPickClient.clientTick();
            SchematicRegistry.reloadIfDirty();
        });
        // Draws on top of the finished GUI each frame.
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post guiEvent) ->
                BucketIconOverlayRenderer.render(guiEvent.getGuiGraphics()));
    }

    /**
     * All four renderers submit into the same pose stack and node collector in this order, and
     * only the two ghost renderers receive the camera state.
     */
    private static void renderWorldGeometry(SubmitCustomGeometryEvent event) {
        SchematicGhostRenderer.render(event.getPoseStack(), event.getSubmitNodeCollector(),
                event.getLevelRenderState().cameraRenderState);
        ConstructionGhostRenderer.render(event.getPoseStack(), event.getSubmitNodeCollector(),
                event.getLevelRenderState().cameraRenderState);
        ShapeGhostRenderer.render(event.getPoseStack(), event.getSubmitNodeCollector());
        SelectionOverlayRenderer.render(event.getPoseStack(), event.getSubmitNodeCollector());
    }
}
