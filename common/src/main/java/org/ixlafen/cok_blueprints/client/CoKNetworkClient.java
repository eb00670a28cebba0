/*
 * Client side of the mod's networking. Static handlers for server payloads write, read or delete
 * schematic files under the registry's schematics directory. They also update construction ghost
 * sites, the selection, the menu context and the placement state, and report results to the player
 * in chat. The send methods pass client requests to the platform packet sender. Handlers that
 * change files reload the schematic registry or mark it dirty so later lookups see the change, and
 * file names arrive with '/' separators and are kept inside the schematics directory before any
 * disk access.
 */
package org.ixlafen.cok_blueprints.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.ixlafen.cok_blueprints.CoK_Blueprints;
import org.ixlafen.cok_blueprints.client.screen.BlueprintPlacementScreen;
import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.network.BlueprintSavedPayload;
import org.ixlafen.cok_blueprints.network.ClearSelectionPayload;
import org.ixlafen.cok_blueprints.network.ClipboardReadyPayload;
import org.ixlafen.cok_blueprints.network.ConstructionConfigSyncPayload;
import org.ixlafen.cok_blueprints.network.ConstructionSiteRemovePayload;
import org.ixlafen.cok_blueprints.network.ConstructionSiteUpdatePayload;
import org.ixlafen.cok_blueprints.network.ConstructionSyncPayload;
import org.ixlafen.cok_blueprints.network.CopySelectionPayload;
import org.ixlafen.cok_blueprints.network.DeleteSchematicPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuPayload;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RedoBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RequestSchematicUploadPayload;
import org.ixlafen.cok_blueprints.network.RestoreRegionPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.network.SchematicDeletedPayload;
import org.ixlafen.cok_blueprints.network.SchematicSyncPayload;
import org.ixlafen.cok_blueprints.network.UndoBlueprintPayload;
import org.ixlafen.cok_blueprints.network.UploadSchematicPayload;
import org.ixlafen.cok_blueprints.placement.PlacementState;
import org.ixlafen.cok_blueprints.platform.ClientPacketSender;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.ixlafen.cok_blueprints.selection.SelectionState;

public class CoKNetworkClient {

    /**
     * Writes a server-sent schematic's raw bytes to disk and only marks the registry dirty instead
     * of reloading it; does nothing when no schematics directory is set.
     */
    public static void handleSchematicSync(SchematicSyncPayload payload) {
        Path dir = SchematicRegistry.getSchematicsDir();
        if (dir == null) {
            return;
        }

        // The payload flag picks the extension, e.g. name "houses/inn" with isLitematic true
        // resolves to houses, separator, inn.litematic under dir.
        String ext = payload.isLitematic() ? ".litematic" : ".schem";
        Path outPath = dir.resolve(payload.name().replace("/", File.separator) + ext);
        // Never write outside the schematics directory
        if (!outPath.normalize().startsWith(dir.normalize())) {
            return;
        }

        try {
            // Subfolders named in the payload may not exist yet.
            Files.createDirectories(outPath.getParent());
            Files.write(outPath, payload.rawBytes());
            SchematicRegistry.markDirty();
        } catch (IOException e) {
            // A failed write is only logged and the registry is not marked dirty.
            CoK_Blueprints.getLogger().error("Failed to write synced schematic '{}': {}", payload.name(), e.getMessage());
        }
    }

    public static void handleConstructionConfigSync(ConstructionConfigSyncPayload payload) {
        ConstructionConfig.setClientMode(payload.constructionMode());
    }

    /**
     * Full snapshot: the ghost state clears every site before adding these.
     */
    public static void handleConstructionSync(ConstructionSyncPayload payload) {
        ConstructionGhostState.replaceAll(payload.sites());
    }

    public static void handleConstructionSiteUpdate(ConstructionSiteUpdatePayload payload) {
        ConstructionGhostState.put(payload.site());
    }

    public static void handleConstructionSiteRemove(ConstructionSiteRemovePayload payload) {
        ConstructionGhostState.remove(payload.siteId());
    }

    public static void handleClearSelection(ClearSelectionPayload payload) {
        SelectionState.INSTANCE.clear();
    }

    public static void handleOpenConstructionMenu(OpenConstructionMenuPayload payload) {
        ConstructionMenuContext.set(payload);
    }

    /**
     * The registry reloads even when there is no player to message, so a newly saved blueprint is
     * listed either way.
     */
    public static void handleBlueprintSaved(BlueprintSavedPayload payload) {
        SchematicRegistry.reload();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            String msg = payload.success()
                    ? "\u00a7aBlueprint '" + payload.name() + "' saved."
                    : "\u00a7cFailed to save blueprint '" + payload.name() + "'.";
            mc.player.sendSystemMessage(Component.literal(msg));
        }
    }

    /**
     * Answers a server request by uploading the local copy of the named schematic, or tells the
     * player it is missing.
     */
    public static void handleRequestSchematicUpload(RequestSchematicUploadPayload payload) {
        Path dir = SchematicRegistry.getSchematicsDir();
        Minecraft mc = Minecraft.getInstance();

        if (dir == null) {
            return;
        }

        String relative = payload.name().replace("/", File.separator);
        // .schem is tried before .litematic, so when both files exist only the .schem copy is
        // sent.
        for (boolean isLitematic : new boolean[]{false, true}) {
            Path file = dir.resolve(relative + (isLitematic ? ".litematic" : ".schem"));
            // Never read outside the schematics directory
            if (!file.normalize().startsWith(dir.normalize())) {
                continue;
            }
            if (Files.exists(file)) {
                try {
                    byte[] bytes = Files.readAllBytes(file);
                    ClientPacketSender.INSTANCE.send(
                            new UploadSchematicPayload(payload.name(), isLitematic, bytes));
                } catch (IOException e) {
                    CoK_Blueprints.getLogger().error("Failed to read local schematic '{}' for upload: {}",
                            payload.name(), e.getMessage());
                }
                // Returns after the first existing file even if reading it failed, so a read error
                // is logged but never reaches the not-found chat message.
                return;
            }
        }

        if (mc.player != null) {
            mc.player.sendSystemMessage(Component.literal(
                    "\u00a7cThe server asked for schematic '" + payload.name() + "', but it isn't on your machine either."));
        }
    }

    /**
     * On success both extension variants are removed locally and the registry reloads; on failure
     * nothing on disk changes, but the player is told in either case.
     */
    public static void handleSchematicDeleted(SchematicDeletedPayload payload) {
        if (payload.success()) {
            Path dir = SchematicRegistry.getSchematicsDir();
            if (dir != null) {
                String relative = payload.name().replace("/", File.separator);
                for (String ext : new String[]{".schem", ".litematic"}) {
                    Path target = dir.resolve(relative + ext);
                    // Never delete outside the schematics directory
                    if (!target.normalize().startsWith(dir.normalize())) {
                        continue;
                    }
                    try {
                        // A missing variant or an IO error is tolerated so the other variant is
                        // still tried.
                        Files.deleteIfExists(target);
                    } catch (IOException ignored) {
                        // best-effort
                    }
                }
            }
            SchematicRegistry.reload();
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            String msg = payload.success()
                    ? "\u00a7aSchematic '" + payload.name() + "' deleted."
                    : "\u00a7cFailed to delete schematic '" + payload.name() + "'.";
            mc.player.sendSystemMessage(Component.literal(msg));
        }

        // An open placement screen would otherwise keep listing the removed schematic.
        if (mc.gui != null
                && mc.gui.screen() instanceof BlueprintPlacementScreen screen) {
            screen.refreshSchematicList();
        }
    }

    public static void handleClipboardReady(ClipboardReadyPayload payload) {
        Minecraft mc = Minecraft.getInstance();

        // Reload registry so clipboard file appears on client
        SchematicRegistry.reload();

        // A cut starts a placement of the clipboard schematic at the payload origin so the ghost
        // can be adjusted and placed; a copy only confirms.
        if (payload.success()) {
            if (payload.cut()) {
                SchematicData clipboard = SchematicRegistry.getSchematic("__clipboard__");
                // If the clipboard schematic did not load, no placement starts but the cut message
                // is still shown.
                if (clipboard != null) {
                    PlacementState.ACTIVE = new PlacementState(
                            "__clipboard__",
                            clipboard,
                            payload.origin()
                    );
                }
                if (mc.player != null) {
                    mc.player.sendSystemMessage(Component.literal(
                            "\u00a7aCut to clipboard. Adjust ghost and click Place."));
                }
            } else {
                if (mc.player != null) {
                    mc.player.sendSystemMessage(Component.literal(
                            "\u00a7aClipboard copied. Click Paste to place."));
                }
            }
        } else {
            if (mc.player != null) {
                mc.player.sendSystemMessage(Component.literal(
                        "\u00a7cCopy failed."));
            }
        }
    }

    /**
     * The send methods are thin wrappers: callers build the payloads, except for undo and redo,
     * which carry no data.
     */
    public static void sendPlaceBlueprint(PlaceBlueprintPayload payload) {
        ClientPacketSender.INSTANCE.send(payload);
    }

    public static void sendSaveBlueprint(SaveBlueprintPayload payload) {
        ClientPacketSender.INSTANCE.send(payload);
    }

    public static void sendUndo() {
        ClientPacketSender.INSTANCE.send(new UndoBlueprintPayload());
    }

    public static void sendRedo() {
        ClientPacketSender.INSTANCE.send(new RedoBlueprintPayload());
    }

    public static void sendRestoreRegion(RestoreRegionPayload payload) {
        ClientPacketSender.INSTANCE.send(payload);
    }

    public static void sendFillRegion(FillRegionPayload payload) {
        ClientPacketSender.INSTANCE.send(payload);
    }

    public static void sendCopySelection(CopySelectionPayload payload) {
        ClientPacketSender.INSTANCE.send(payload);
    }

    public static void sendDeleteSchematic(DeleteSchematicPayload payload) {
        ClientPacketSender.INSTANCE.send(payload);
    }
}
