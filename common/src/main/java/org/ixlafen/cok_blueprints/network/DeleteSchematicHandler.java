package org.ixlafen.cok_blueprints.network;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

/**
 * Server-side handler for {@link DeleteSchematicPayload}. Operator-only.
 */
public final class DeleteSchematicHandler {

    private DeleteSchematicHandler() {}

    public static void handle(DeleteSchematicPayload payload, ServerPlayer player) {
        if (!Commands.LEVEL_ADMINS.check(player.permissions())) {
            player.sendSystemMessage(Component.literal("§cOnly operators can delete schematics."));
            ServerPacketSender.INSTANCE.send(player, new SchematicDeletedPayload(payload.name(), false));
            return;
        }

        Path dir = SchematicRegistry.getSchematicsDir();
        if (dir == null) {
            // No schematics directory: reply with failure.
            ServerPacketSender.INSTANCE.send(player, new SchematicDeletedPayload(payload.name(), false));
            return;
        }

        // Translate forward slashes to the platform separator, then probe both
        // supported extensions in case multiple formats share the same name.
        String relative = payload.name().replace("/", File.separator);
        Path litematic = dir.resolve(relative + ".litematic");
        Path schem = dir.resolve(relative + ".schem");

        boolean deleted = false;
        // Only delete files that stay inside the schematics directory.
        Path root = dir.toAbsolutePath().normalize();
        if (schem.toAbsolutePath().normalize().startsWith(root)
                && litematic.toAbsolutePath().normalize().startsWith(root)) {
            try {
                deleted |= Files.deleteIfExists(schem);
                deleted |= Files.deleteIfExists(litematic);
            } catch (IOException e) {
                CoK_Blueprints.getLogger().error(
                        "Failed to delete schematic '{}': {}", payload.name(), e.getMessage());
            }
        }

        if (deleted) {
            // Reload so the registry no longer lists the removed schematic.
            SchematicRegistry.reload();
            player.sendSystemMessage(Component.literal("§aSchematic '" + payload.name() + "' deleted."));
        } else {
            player.sendSystemMessage(Component.literal("§cSchematic '" + payload.name() + "' not found."));
        }

        ServerPacketSender.INSTANCE.send(player, new SchematicDeletedPayload(payload.name(), deleted));
    }
}
