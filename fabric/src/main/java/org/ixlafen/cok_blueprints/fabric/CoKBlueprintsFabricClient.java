/*
 * Fabric client entry point that wires shared client code into Fabric's client events. It runs
 * shared client setup and registers the client payload handlers first. It then binds the storage
 * screen and adds a per-tick update, a per-frame world render pass and one HUD layer.
 */
package org.ixlafen.cok_blueprints.fabric;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.Identifier;

import org.ixlafen.cok_blueprints.CoKBlueprintsClient;
import org.ixlafen.cok_blueprints.client.ConstructionPickClient;
import org.ixlafen.cok_blueprints.client.renderer.BucketIconOverlayRenderer;
import org.ixlafen.cok_blueprints.client.renderer.ConstructionGhostRenderer;
import org.ixlafen.cok_blueprints.client.renderer.SchematicGhostRenderer;
import org.ixlafen.cok_blueprints.client.renderer.SelectionOverlayRenderer;
import org.ixlafen.cok_blueprints.client.renderer.ShapeGhostRenderer;
import org.ixlafen.cok_blueprints.client.screen.ConstructionStorageScreen;
import org.ixlafen.cok_blueprints.fabric.network.CoKBlueprintsFabricNetwork;
import org.ixlafen.cok_blueprints.registries.CoKMenus;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

public final class CoKBlueprintsFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Shared client setup runs before the Fabric-specific client payload receivers are
        // registered.
        CoKBlueprintsClient.initialize();
        CoKBlueprintsFabricNetwork.registerClient();

        // Binds the construction storage menu type to its screen, so opening that menu on the
        // client shows ConstructionStorageScreen.
        MenuScreens.register(CoKMenus.CONSTRUCTION_STORAGE.get(), ConstructionStorageScreen::new);

        // ── Tick event ────────────────────────────────────────────────────────
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Runs at the end of every client tick, with pick handling before the schematic reload
            // check.
            ConstructionPickClient.clientTick();
            SchematicRegistry.reloadIfDirty();
        });

        // ── World render event ────────────────────────────────────────────────
        LevelRenderEvents.COLLECT_SUBMITS.register(context -> {
            // All four renderers submit into the same pose stack and collector each frame, in this
            // order. Only the schematic and construction ghost renderers also receive the camera
            // render state.
            SchematicGhostRenderer.render(context.poseStack(), context.submitNodeCollector(), context.levelState().cameraRenderState);
            ConstructionGhostRenderer.render(context.poseStack(), context.submitNodeCollector(), context.levelState().cameraRenderState);
            ShapeGhostRenderer.render(context.poseStack(), context.submitNodeCollector());
            SelectionOverlayRenderer.render(context.poseStack(), context.submitNodeCollector());
        });

        // ── HUD overlay ───────────────────────────────────────────────────────
        HudElementRegistry.addFirst(
            Identifier.fromNamespaceAndPath("cok_blueprints", "bucket_icon_overlay"),
            (graphics, deltaTracker) ->
                BucketIconOverlayRenderer.render(graphics)
        );
    }
}
