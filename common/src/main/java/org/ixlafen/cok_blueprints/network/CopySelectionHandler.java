package org.ixlafen.cok_blueprints.network;

import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.ixlafen.cok_blueprints.config.ConstructionConfig;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.event.CoKBlueprintsEvents;
import org.ixlafen.cok_blueprints.history.PlacementHistory;
import org.ixlafen.cok_blueprints.history.UndoSnapshot;
import org.ixlafen.cok_blueprints.platform.ServerPacketSender;
import org.ixlafen.cok_blueprints.schematic.SchematicData;
import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.ixlafen.cok_blueprints.schematic.SchematicSaver;

/**
 * Server-side handler for {@link CopySelectionPayload}: captures the block
 * region between two corners as a schematic, saves it to the schematics
 * folder, sends the file to the player, and — for cut — clears the region.
 * <p>
 * The captured blocks are stored server-side in the {@code __clipboard__} file;
 * the client is told the region's minimum corner via {@link ClipboardReadyPayload}.
 */
public class CopySelectionHandler {

    /** Server-local file name for the clipboard capture. */
    public static final String CLIPBOARD_NAME = "__clipboard__";

    public static void handle(CopySelectionPayload payload, ServerPlayer player) {
        if (ConstructionConfig.isConstructionMode(player.level()) && !ConstructionAccess.canBypassConstruction(player)) {
            player.sendSystemMessage(Component.translatable(
                    "message.cok_blueprints.construction.admin_tool_disabled"));
            return;
        }

        if (SchematicRegistry.getSchematicsDir() == null) {
            ServerPacketSender.INSTANCE.send(player,
                    new ClipboardReadyPayload(false, false, BlockPos.ZERO));
            return;
        }

        SchematicData data = SchematicSaver.save(player.level(),
                payload.pos1(), payload.pos2(), CLIPBOARD_NAME, SchematicRegistry.getSchematicsDir());

        BlockPos origin = new BlockPos(
                Math.min(payload.pos1().getX(), payload.pos2().getX()),
                Math.min(payload.pos1().getY(), payload.pos2().getY()),
                Math.min(payload.pos1().getZ(), payload.pos2().getZ()));

        if (data != null && payload.cut()) {
            // Undoable clear: record a snapshot in the placement history before clearing.
            ServerLevel level = player.level();
            BlockPos max = new BlockPos(
                    Math.max(payload.pos1().getX(), payload.pos2().getX()),
                    Math.max(payload.pos1().getY(), payload.pos2().getY()),
                    Math.max(payload.pos1().getZ(), payload.pos2().getZ()));
            ArrayList<BlockPos> region = new ArrayList<>();
            BlockPos.betweenClosed(origin, max).forEach(p -> region.add(p.immutable()));
            PlacementHistory.push(player.getUUID(),
                    UndoSnapshot.capture(level, region));
            PlacementHistory.clearRedo(player.getUUID());
            for (BlockPos p : region) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        if (data != null) {
            // Reload the registry so the clipboard file is picked up.
            SchematicRegistry.reload();
            // Ship the clipboard schematic to the player's client.
            Path clipFile = SchematicRegistry.getSchematicsDir().resolve(CLIPBOARD_NAME + ".schem");
            CoKBlueprintsEvents.sendFileToPlayer(
                    player, SchematicRegistry.getSchematicsDir(), clipFile);
        }

        ServerPacketSender.INSTANCE.send(player,
                new ClipboardReadyPayload(data != null, payload.cut(), origin));
    }
}
