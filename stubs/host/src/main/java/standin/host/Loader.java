// The launcher's loader adapter: how one loader loads the mod and fires its hooks. Not a stand-in of any product.
package standin.host;

import java.nio.file.Path;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/** The loader's part of the host: loading the mod once, then firing the loader's hooks where the game would. */
interface Loader {
    /** Loads the mod on the client side (the integrated server runs in the same JVM). */
    void load(Path gameDir);

    /** A new server builds its command tree. */
    void serverStarted(MinecraftServer server);

    /** A player has joined the server. */
    void joined(ServerPlayer player);

    void serverTick(MinecraftServer server);

    void clientTick(Minecraft client);

    /** The loader's hook before a block is used, on the side of the level; PASS lets the use go on. */
    InteractionResult useBlock(Player player, Level level, BlockHitResult hit);

    /** The loader's hooks before a player breaks a block; false when one refused. */
    boolean mayBreak(ServerLevel level, ServerPlayer player, BlockPos pos);

    /** The loader's hooks once a player places a block; false when one refused. */
    boolean mayPlace(ServerLevel level, ServerPlayer player, BlockPos pos);

    void renderLevel(PoseStack poseStack, SubmitNodeCollector collector, LevelRenderState state);

    void renderHud(GuiGraphicsExtractor graphics);

    /** Puts the stack into the player's first empty extra slot, as the companion mod's own screen would. */
    void giveExtra(ServerPlayer player, ItemStack stack);

    /** Sends a payload from the client to the server through the loader's networking. */
    void sendToServer(CustomPacketPayload payload);
}
