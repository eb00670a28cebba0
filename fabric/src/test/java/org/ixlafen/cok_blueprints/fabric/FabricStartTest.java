/*
 * Starts a fabric game and checks the state that the main entrypoint leaves behind. It samples one
 * block, one item and one menu type under the cok_blueprints namespace, and one payload type in
 * each direction. It also checks one payload receiver and the command tree. Only these samples are
 * checked, not every registration.
 */
package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.ixlafen.cok_blueprints.network.ConstructionSyncPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.UndoBlueprintPayload;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The server part of the start: CoKBlueprintsFabric fills the registries, the payload types and receivers, and the hooks. */
class FabricStartTest {

    @Test
    void mainEntrypointRegistersContentPayloadsAndCommands(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);

        assertTrue(BuiltInRegistries.BLOCK.keySet().contains(Identifier.parse("cok_blueprints:construction_sign")));
        assertTrue(BuiltInRegistries.ITEM.keySet().contains(Identifier.parse("cok_blueprints:blueprint_wand")));
        assertTrue(BuiltInRegistries.MENU.keySet().contains(Identifier.parse("cok_blueprints:construction_storage")));
        // The serverbound registry holds client-to-server payloads such as the fill request; the
        // clientbound registry holds the site sync sent the other way.
        assertTrue(PayloadTypeRegistry.serverboundPlay().contains(FillRegionPayload.TYPE));
        assertTrue(PayloadTypeRegistry.clientboundPlay().contains(ConstructionSyncPayload.TYPE));

        // The undo receiver answers through the networking stand-in; the command through the dispatcher.
        assertEquals("§cNothing to undo.\n", game.send(new UndoBlueprintPayload()));
        // In a fresh world the mode starts off, and getting any answer shows /blueprints is
        // registered.
        assertEquals("Staged construction mode: OFF\n", game.act("/blueprints construction status"));
    }
}
