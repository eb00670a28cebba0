/*
 * Pushes server state to a newly joined player in a fixed order: the construction-mode flag, then
 * every schematic file found under the schematics folder, then the stored construction sites.
 * syncAllToPlayer drives the whole sequence and calls sendFileToPlayer once for each matching
 * file. That call turns the file's path into a schematic name and sends the file's raw bytes.
 */
package org.ixlafen.cok_blueprints.event;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.construction.ConstructionSync;
import org.ixlafen.cok_blueprints.network.ConstructionConfigSyncPayload;
import org.ixlafen.cok_blueprints.network.SchematicSyncPayload;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;

/**
 * Synchronization logic run when a player joins.
 */
public class CoKBlueprintsEvents {

    public static void syncAllToPlayer(ServerPlayer player) {
        // The config flag is read from the player's own level, so it is sent only when that level
        // is a ServerLevel.
        if (player.level() instanceof ServerLevel serverLevel) {
            ServerPacketSender.INSTANCE.send(player, new ConstructionConfigSyncPayload(
                ConstructionConfig.isConstructionMode(serverLevel)));
        }
        Path dir = SchematicRegistry.getSchematicsDir();
        if (dir != null && Files.isDirectory(dir)) {
            // Files.walk descends into subfolders, so nested schematics are sent too, and
            // try-with-resources closes the directory stream. An I/O error raised during the walk
            // arrives as UncheckedIOException and ends the remaining files, which is why both
            // exception types are caught.
            try (Stream<Path> files = Files.walk(dir)) {
                files
                    .filter(p -> {
                        String s = p.toString();
                        return s.endsWith(".schem") || s.endsWith(".litematic");
                    })
                    .forEach(file -> sendFileToPlayer(player, dir, file));
            } catch (IOException | UncheckedIOException e) {
                CoK_Blueprints.getLogger().error(
                    "Error syncing schematics to player '{}': {}",
                    player.getName().getString(), e.getMessage());
            }
        }

        // Orphans are pruned before sending, so the player receives the pruned site list. The
        // player is marked synced only after that list has been sent.
        if (player.level() instanceof ServerLevel serverLevel) {
            var mgr = ConstructionSiteManager.get(serverLevel);
            mgr.pruneOrphans(serverLevel);
            mgr.sendAllTo(player);
            ConstructionSync.markSynced(player);
        }
    }

    public static void sendFileToPlayer(ServerPlayer player,
                                        Path schematicsDir, Path file) {
        // Backslashes become slashes so names look the same on every OS. The extension is then cut
        // by its length, 10 for .litematic and 6 for .schem, so houses/cottage.schem gives
        // houses/cottage.
        String relative = schematicsDir.relativize(file).toString().replace("\\", "/");
        boolean isLitematic = relative.endsWith(".litematic");
        String name = isLitematic
            ? relative.substring(0, relative.length() - 10)
            : relative.substring(0, relative.length() - 6);
        // A read failure is logged under the derived name, and only this file is skipped; the walk
        // carries on.
        try {
            byte[] bytes = Files.readAllBytes(file);
            ServerPacketSender.INSTANCE.send(player,
                new SchematicSyncPayload(name, isLitematic, bytes));
        } catch (IOException e) {
            CoK_Blueprints.getLogger().error(
                "Failed to read schematic '{}' for sync: {}", name, e.getMessage());
        }
    }
}
