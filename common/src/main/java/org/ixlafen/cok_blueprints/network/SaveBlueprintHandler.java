/*
 * Saves a selected region as a .litematic or .schem file in the schematics directory. On success
 * it reloads the registry and sends the file back to the player. Before saving it checks that the
 * directory is set and that the target path lies inside it. Every path that gets past the start
 * ends with a BlueprintSavedPayload carrying the name and whether the save succeeded.
 */
package org.ixlafen.cok_blueprints.network;

import java.io.File;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.event.CoKBlueprintsEvents;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.schematic.LitematicSaver;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.ixlafen.cok_blueprints.schematic.SchematicSaver;

public class SaveBlueprintHandler {

    public static void handle(SaveBlueprintPayload payload, ServerPlayer player) {
        if (SchematicRegistry.getSchematicsDir() == null) {
            CoK_Blueprints.getLogger().error(
                "Cannot save schematic '{}': schematics directory not initialised.", payload.name());
            ServerPacketSender.INSTANCE.send(player, new BlueprintSavedPayload(payload.name(), false));
            return;
        }
        // Slashes in the name become subdirectories. For example, "houses/hut" with any format
        // other than exactly "litematic" resolves to houses/hut.schem under the directory.
        Path schFile = SchematicRegistry.getSchematicsDir()
                .resolve(payload.name().replace("/", File.separator) +
                        ("litematic".equals(payload.format()) ? ".litematic" : ".schem"));
        // This rejects names that, once normalised, escape the directory, such as ones containing
        // "..". Such a request is answered with a failed BlueprintSavedPayload.
        if (!isInsideDir(SchematicRegistry.getSchematicsDir(), schFile)) {
            CoK_Blueprints.getLogger().warn(
                "Cannot save schematic '{}': path lies outside the schematics directory.", payload.name());
            ServerPacketSender.INSTANCE.send(player, new BlueprintSavedPayload(payload.name(), false));
            return;
        }
        // The savers receive the name and directory rather than schFile. A null result is treated
        // as failure, which skips the reload and the file send.
        SchematicData saved = "litematic".equals(payload.format())
                ? LitematicSaver.save(player.level(), payload.pos1(), payload.pos2(),
                                      payload.name(), SchematicRegistry.getSchematicsDir())
                : SchematicSaver.save(player.level(), payload.pos1(), payload.pos2(),
                                      payload.name(), SchematicRegistry.getSchematicsDir());
        if (saved != null) {
            SchematicRegistry.reload();
            CoKBlueprintsEvents.sendFileToPlayer(player, SchematicRegistry.getSchematicsDir(), schFile);
        }
        ServerPacketSender.INSTANCE.send(player, new BlueprintSavedPayload(payload.name(), saved != null));
    }

    private static boolean isInsideDir(Path dir, Path file) {
        Path root = dir.toAbsolutePath().normalize();
        Path target = file.toAbsolutePath().normalize();
        // normalize() resolves "." and ".." before the comparison. Path.startsWith compares whole
        // name elements, so a sibling such as "schematics2" does not match "schematics". A target
        // equal to the root itself is rejected.
        return target.startsWith(root) && !target.equals(root);
    }
}
