// The launcher's Fabric adapter: loads the mod as the Fabric loader does and fires Fabric API's hooks. Not a stand-in of any product.
package standin.host;

import java.nio.file.Path;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.ixlafen.cok_artifacts.artifact.ExtraGridType;
import org.ixlafen.cok_artifacts.util.attachment.AttachmentAccess;

/** Fabric: the "main" then the "client" entrypoints of every fabric.mod.json, then Fabric API's events. */
final class FabricHost implements Loader {

    @Override
    public void load(Path gameDir) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.setGameDir(gameDir);
        for (ModInitializer mod : loader.getEntrypoints("main", ModInitializer.class)) mod.onInitialize();
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) mod.onInitializeClient();
    }

    @Override
    public void serverStarted(MinecraftServer server) {
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(),
                server.overworld().registryAccess(), Commands.CommandSelection.INTEGRATED);
    }

    @Override
    public void joined(ServerPlayer player) {
        // The sender handed to join listeners has no members, so nothing can be sent through it,
        // unlike Fabric's sender, which sends payloads to the joining player.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player),
                new PacketSender() {}, player.getServer());
    }

    @Override
    public void serverTick(MinecraftServer server) {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    @Override
    public void clientTick(Minecraft client) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    @Override
    public InteractionResult useBlock(Player player, Level level, BlockHitResult hit) {
        // The callback gets only the main hand here, while in the game a block use that the main
        // hand does not consume is tried again with the off hand.
        return UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit);
    }

    @Override
    public boolean mayBreak(ServerLevel level, ServerPlayer player, BlockPos pos) {
        return PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos,
                level.getBlockState(pos), level.getBlockEntity(pos));
    }

    /** Fabric checks a placement only through {@link UseBlockCallback}, fired before it. */
    @Override
    public boolean mayPlace(ServerLevel level, ServerPlayer player, BlockPos pos) {
        return true;
    }

    @Override
    public void renderLevel(PoseStack poseStack, SubmitNodeCollector collector, LevelRenderState state) {
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext(poseStack, collector, state));
    }

    @Override
    public void renderHud(GuiGraphicsExtractor graphics) {
        HudElementRegistry.render(graphics, new DeltaTracker() { });
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    /** The artifacts mod's extra inventory grid. */
    @Override
    public void giveExtra(ServerPlayer player, ItemStack stack) {
        for (int i = 0; i < ExtraGridType.EXTRA_INVENTORY.sizeFor(player); i++) {
            int slot = ExtraGridType.EXTRA_INVENTORY.attachmentSlot(i);
            if (AttachmentAccess.get(player, slot).isEmpty()) {
                AttachmentAccess.set(player, slot, stack);
                return;
            }
        }
    }
}
