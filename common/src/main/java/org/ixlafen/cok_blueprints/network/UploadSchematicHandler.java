package org.ixlafen.cok_blueprints.network;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

/**
 * Handles an incoming {@link UploadSchematicPayload} (client → server).
 * Saves the received bytes to the schematics directory, registers the file,
 * and retries the pending {@link PlaceBlueprintPayload} it was requested for;
 * an upload that no pending placement asked for is dropped.
 */
public final class UploadSchematicHandler {

    private UploadSchematicHandler() {}

    public static void handle(UploadSchematicPayload payload, ServerPlayer player) {
        Path dir = SchematicRegistry.getSchematicsDir();
        if (dir == null) return;

        String ext = payload.isLitematic() ? ".litematic" : ".schem";
        Path outPath = dir.resolve(payload.name().replace("/", File.separator) + ext).normalize();

        // Reject names that would escape the schematics directory
        if (!outPath.startsWith(dir.normalize())) {
            CoK_Blueprints.getLogger().warn("Rejected uploaded schematic with invalid name '{}'", payload.name());
            return;
        }

        // Only a schematic the server asked this player for is written: the pending placement
        // that was waiting for this file
        PlaceBlueprintPayload pending = PendingPlacementRequests.takeIfMatches(player.getUUID(), payload.name());
        if (pending == null) return;

        try {
            Files.createDirectories(outPath.getParent());
            Files.write(outPath, payload.rawBytes());
            SchematicRegistry.registerFile(outPath);
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error("Failed to save uploaded schematic '{}': {}", payload.name(), e.getMessage());
            return;
        }

        player.sendSystemMessage(Component.translatable("message.cok_blueprints.schematic_received_retrying", payload.name()));
        PlaceBlueprintHandler.handle(pending, player);
    }
}
