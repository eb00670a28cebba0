/*
 * Registers the mod's custom network payloads with NeoForge. register only hooks a listener onto
 * the mod event bus; when NeoForge posts the payload registration event, every client-to-server
 * type is bound to its stream codec and a handler that runs for the sending player.
 * Server-to-client types are registered on both physical sides so each end knows the same set of
 * payloads, but only a client dist routes them into CoKNetworkClient. All payloads share one
 * registrar, versioned by this mod's own version string.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.ixlafen.cok_blueprints.client.CoKNetworkClient;

/**
 * 网络注册入口。
 */
public class CoKNetwork {
    
    /**
     * 注册所有网络包。
     * 
     * @param modEventBus 模组事件总线
     */
    public static void register(IEventBus modEventBus) {
        // Must be called while the mod is being constructed, before NeoForge posts
        // RegisterPayloadHandlersEvent; calling it later adds a listener that never fires, leaving
        // every payload below unregistered.
        modEventBus.addListener(CoKNetwork::onRegisterPayloadHandlers);
    }
    
    /**
     * 注册载荷处理器事件。
     * 
     * @param event 载荷处理注册事件
     */
    private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // The mod id is looked up by its literal string, so it has to match the id in the mod
        // metadata; orElseThrow aborts registration with NoSuchElementException if no mod with
        // that id is loaded. For example, a mod version of 1.2.0 becomes the registrar version
        // "1.2.0".
        var version = ModList.get().getModContainerById("cok_blueprints").orElseThrow()
                .getModInfo().getVersion().toString();
        // Every payload below is registered through this single registrar and so carries the same
        // version. A client and server reporting different version strings fail NeoForge's channel
        // negotiation for these payloads.
        var registrar = event.registrar(version);
        // Payloads are decoded off the main thread, so enqueueWork defers each handler to the
        // server main thread before it touches the world or the player. The cast to ServerPlayer
        // holds because playToServer payloads are only handled on the server, where
        // context.player() is the connected server-side player.
        registrar.playToServer(
                PlaceBlueprintPayload.TYPE,
                PlaceBlueprintPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> PlaceBlueprintHandler.handle(payload, (ServerPlayer) context.player())));
        // Same shape as the registration above: type, codec, then a handler queued onto the main
        // thread with the sending ServerPlayer. Only the handler class changes between these
        // blocks.
        registrar.playToServer(
                SaveBlueprintPayload.TYPE,
                SaveBlueprintPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> SaveBlueprintHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                UndoBlueprintPayload.TYPE,
                UndoBlueprintPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> UndoBlueprintHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                RedoBlueprintPayload.TYPE,
                RedoBlueprintPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> RedoBlueprintHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                RestoreRegionPayload.TYPE,
                RestoreRegionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> RestoreRegionHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                FillRegionPayload.TYPE,
                FillRegionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> FillRegionHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                CopySelectionPayload.TYPE,
                CopySelectionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> CopySelectionHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                ConstructionActionPayload.TYPE,
                ConstructionActionPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ConstructionActionHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                ConstructionPickPayload.TYPE,
                ConstructionPickPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ConstructionPickHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                OpenConstructionMenuRequestPayload.TYPE,
                OpenConstructionMenuRequestPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> OpenConstructionMenuRequestHandler.handle(payload, (ServerPlayer) context.player())));
        registrar.playToServer(
                DeleteSchematicPayload.TYPE,
                DeleteSchematicPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> DeleteSchematicHandler.handle(payload, (ServerPlayer) context.player())));
        // Each payload TYPE may be registered only once per registrar, since NeoForge rejects a
        // duplicate id. Adding another client-to-server payload means another block of this shape
        // with its own TYPE, codec and handler.
        registrar.playToServer(
                UploadSchematicPayload.TYPE,
                UploadSchematicPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> UploadSchematicHandler.handle(payload, (ServerPlayer) context.player())));
        
        // 服务器到客户端的包：专用服务器上只注册空处理器，避免加载客户端类
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            // This branch runs only on the physical client. The lambdas reach CoKNetworkClient
            // only when a payload actually arrives, so this class itself never forces client-only
            // code to load. enqueueWork moves each handler onto the client main thread before it
            // touches game state.
            registrar.playToClient(
                    ConstructionConfigSyncPayload.TYPE,
                    ConstructionConfigSyncPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleConstructionConfigSync(payload)));
            registrar.playToClient(
                    ConstructionSyncPayload.TYPE,
                    ConstructionSyncPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleConstructionSync(payload)));
            registrar.playToClient(
                    ConstructionSiteUpdatePayload.TYPE,
                    ConstructionSiteUpdatePayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleConstructionSiteUpdate(payload)));
            registrar.playToClient(
                    ConstructionSiteRemovePayload.TYPE,
                    ConstructionSiteRemovePayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleConstructionSiteRemove(payload)));
            registrar.playToClient(
                    OpenConstructionMenuPayload.TYPE,
                    OpenConstructionMenuPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleOpenConstructionMenu(payload)));
            registrar.playToClient(
                    ClearSelectionPayload.TYPE,
                    ClearSelectionPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleClearSelection(payload)));
            // As with the other client-bound types, the codec registered here must match the one
            // the server uses to encode the payload, or decoding on arrival fails.
            registrar.playToClient(
                    BlueprintSavedPayload.TYPE,
                    BlueprintSavedPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleBlueprintSaved(payload)));
            registrar.playToClient(
                    ClipboardReadyPayload.TYPE,
                    ClipboardReadyPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleClipboardReady(payload)));
            registrar.playToClient(
                    SchematicSyncPayload.TYPE,
                    SchematicSyncPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleSchematicSync(payload)));
            registrar.playToClient(
                    SchematicDeletedPayload.TYPE,
                    SchematicDeletedPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleSchematicDeleted(payload)));
            registrar.playToClient(
                    RequestSchematicUploadPayload.TYPE,
                    RequestSchematicUploadPayload.STREAM_CODEC,
                    (payload, context) -> context.enqueueWork(() -> CoKNetworkClient.handleRequestSchematicUpload(payload)));
        } else {
            // A dedicated server still registers each server-to-client type with its real codec,
            // because it needs the type and codec to encode and send these payloads. The empty
            // handlers are never expected to run, since a server does not receive play-to-client
            // payloads.
            registrar.playToClient(
                    ConstructionConfigSyncPayload.TYPE,
                    ConstructionConfigSyncPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    ConstructionSyncPayload.TYPE,
                    ConstructionSyncPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    ConstructionSiteUpdatePayload.TYPE,
                    ConstructionSiteUpdatePayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    ConstructionSiteRemovePayload.TYPE,
                    ConstructionSiteRemovePayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    OpenConstructionMenuPayload.TYPE,
                    OpenConstructionMenuPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    ClearSelectionPayload.TYPE,
                    ClearSelectionPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    BlueprintSavedPayload.TYPE,
                    BlueprintSavedPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    ClipboardReadyPayload.TYPE,
                    ClipboardReadyPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    SchematicSyncPayload.TYPE,
                    SchematicSyncPayload.STREAM_CODEC,
                    (payload, context) -> {});
            registrar.playToClient(
                    SchematicDeletedPayload.TYPE,
                    SchematicDeletedPayload.STREAM_CODEC,
                    (payload, context) -> {});
            // This list has to stay type-for-type in step with the client branch above. A type
            // left out here would be unknown to the dedicated server's registrar, so the server
            // could not send it.
            registrar.playToClient(
                    RequestSchematicUploadPayload.TYPE,
                    RequestSchematicUploadPayload.STREAM_CODEC,
                    (payload, context) -> {});
        }
    }
}
