/*
 * Wires the mod's custom packets into Fabric's networking for both directions of play-phase
 * traffic. registerCommon declares a codec for every client-to-server and server-to-client payload
 * type, then binds each client-to-server type to a static server handler. registerClient binds
 * each server-to-client type to a static method on CoKNetworkClient. registerCommon has to run
 * before registerClient, because Fabric only accepts a receiver for a payload type that already
 * has a codec.
 */
package org.ixlafen.cok_blueprints.fabric.network;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

import org.ixlafen.cok_blueprints.client.CoKNetworkClient;
import org.ixlafen.cok_blueprints.network.BlueprintSavedPayload;
import org.ixlafen.cok_blueprints.network.ClearSelectionPayload;
import org.ixlafen.cok_blueprints.network.ClipboardReadyPayload;
import org.ixlafen.cok_blueprints.network.ConstructionActionHandler;
import org.ixlafen.cok_blueprints.network.ConstructionActionPayload;
import org.ixlafen.cok_blueprints.network.ConstructionConfigSyncPayload;
import org.ixlafen.cok_blueprints.network.ConstructionPickHandler;
import org.ixlafen.cok_blueprints.network.ConstructionPickPayload;
import org.ixlafen.cok_blueprints.network.ConstructionSiteRemovePayload;
import org.ixlafen.cok_blueprints.network.ConstructionSiteUpdatePayload;
import org.ixlafen.cok_blueprints.network.ConstructionSyncPayload;
import org.ixlafen.cok_blueprints.network.CopySelectionHandler;
import org.ixlafen.cok_blueprints.network.CopySelectionPayload;
import org.ixlafen.cok_blueprints.network.DeleteSchematicHandler;
import org.ixlafen.cok_blueprints.network.DeleteSchematicPayload;
import org.ixlafen.cok_blueprints.network.FillRegionHandler;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuPayload;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuRequestHandler;
import org.ixlafen.cok_blueprints.network.OpenConstructionMenuRequestPayload;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintHandler;
import org.ixlafen.cok_blueprints.network.PlaceBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RedoBlueprintHandler;
import org.ixlafen.cok_blueprints.network.RedoBlueprintPayload;
import org.ixlafen.cok_blueprints.network.RequestSchematicUploadPayload;
import org.ixlafen.cok_blueprints.network.RestoreRegionHandler;
import org.ixlafen.cok_blueprints.network.RestoreRegionPayload;
import org.ixlafen.cok_blueprints.network.SaveBlueprintHandler;
import org.ixlafen.cok_blueprints.network.SaveBlueprintPayload;
import org.ixlafen.cok_blueprints.network.SchematicDeletedPayload;
import org.ixlafen.cok_blueprints.network.SchematicSyncPayload;
import org.ixlafen.cok_blueprints.network.UndoBlueprintHandler;
import org.ixlafen.cok_blueprints.network.UndoBlueprintPayload;
import org.ixlafen.cok_blueprints.network.UploadSchematicHandler;
import org.ixlafen.cok_blueprints.network.UploadSchematicPayload;

/**
 * Static-only holder: all state lives in Fabric's global registries, not in this class.
 */
public final class CoKBlueprintsFabricNetwork {
	/**
	 * Private so the class is never instantiated; callers use only the two static entry points.
	 */
	private CoKBlueprintsFabricNetwork() {
	}

	/**
	 * Runs on both physical sides. The client needs every codec to encode what it sends and decode
	 * what it receives, and the server needs them the other way round. Fabric rejects registering
	 * the same payload type twice, so this must run only once per game instance.
	 */
	public static void registerCommon() {
		// Client-to-server group: these twelve types match, one for one, the twelve server
		// receivers registered below. A type listed here without a receiver would decode on the
		// server but nothing would act on it. A receiver without its entry here would fail at
		// registration time.
		PayloadTypeRegistry.serverboundPlay().register(PlaceBlueprintPayload.TYPE, PlaceBlueprintPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(SaveBlueprintPayload.TYPE, SaveBlueprintPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(UndoBlueprintPayload.TYPE, UndoBlueprintPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(RedoBlueprintPayload.TYPE, RedoBlueprintPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(RestoreRegionPayload.TYPE, RestoreRegionPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(FillRegionPayload.TYPE, FillRegionPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(CopySelectionPayload.TYPE, CopySelectionPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(ConstructionActionPayload.TYPE, ConstructionActionPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(ConstructionPickPayload.TYPE, ConstructionPickPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(OpenConstructionMenuRequestPayload.TYPE, OpenConstructionMenuRequestPayload.STREAM_CODEC);
		PayloadTypeRegistry.serverboundPlay().register(DeleteSchematicPayload.TYPE, DeleteSchematicPayload.STREAM_CODEC);
		// The upload type carries schematic data from client to server, and the server asks for it
		// with the clientbound upload-request type registered further down.
		PayloadTypeRegistry.serverboundPlay().register(UploadSchematicPayload.TYPE, UploadSchematicPayload.STREAM_CODEC);

		// Server-to-client group: these eleven types are registered here, not in registerClient,
		// because a dedicated server never calls registerClient yet still has to encode these
		// payloads to send them. Each one has a matching client receiver in registerClient.
		PayloadTypeRegistry.clientboundPlay().register(ConstructionConfigSyncPayload.TYPE, ConstructionConfigSyncPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(SchematicDeletedPayload.TYPE, SchematicDeletedPayload.STREAM_CODEC);
		// Registered in this clientbound group, so a client receiving it is asked to answer with
		// an upload payload, not to expect data inside it.
		PayloadTypeRegistry.clientboundPlay().register(RequestSchematicUploadPayload.TYPE, RequestSchematicUploadPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ConstructionSyncPayload.TYPE, ConstructionSyncPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ConstructionSiteUpdatePayload.TYPE, ConstructionSiteUpdatePayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ConstructionSiteRemovePayload.TYPE, ConstructionSiteRemovePayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(OpenConstructionMenuPayload.TYPE, OpenConstructionMenuPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ClearSelectionPayload.TYPE, ClearSelectionPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(BlueprintSavedPayload.TYPE, BlueprintSavedPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(ClipboardReadyPayload.TYPE, ClipboardReadyPayload.STREAM_CODEC);
		PayloadTypeRegistry.clientboundPlay().register(SchematicSyncPayload.TYPE, SchematicSyncPayload.STREAM_CODEC);

		// Each lambda keeps only context.player() and passes that sending player as the second
		// argument. A handler therefore sees who sent the packet, but nothing else from the
		// networking context. To give a handler more than the player, change both the lambda and
		// the handler's signature.
		ServerPlayNetworking.registerGlobalReceiver(PlaceBlueprintPayload.TYPE, (payload, context) -> PlaceBlueprintHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(SaveBlueprintPayload.TYPE, (payload, context) -> SaveBlueprintHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(UndoBlueprintPayload.TYPE, (payload, context) -> UndoBlueprintHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(RedoBlueprintPayload.TYPE, (payload, context) -> RedoBlueprintHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(RestoreRegionPayload.TYPE, (payload, context) -> RestoreRegionHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(FillRegionPayload.TYPE, (payload, context) -> FillRegionHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(CopySelectionPayload.TYPE, (payload, context) -> CopySelectionHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(ConstructionActionPayload.TYPE, (payload, context) -> ConstructionActionHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(ConstructionPickPayload.TYPE, (payload, context) -> ConstructionPickHandler.handle(payload, context.player()));
		// This request only asks the server for a menu. The menu itself arrives later as the
		// clientbound open-menu payload, handled by CoKNetworkClient.handleOpenConstructionMenu.
		ServerPlayNetworking.registerGlobalReceiver(OpenConstructionMenuRequestPayload.TYPE, (payload, context) -> OpenConstructionMenuRequestHandler.handle(payload, context.player()));
		ServerPlayNetworking.registerGlobalReceiver(DeleteSchematicPayload.TYPE, (payload, context) -> DeleteSchematicHandler.handle(payload, context.player()));
		// Last server receiver; adding a new client-to-server packet means adding its codec line
		// to the block above and a receiver line here.
		ServerPlayNetworking.registerGlobalReceiver(UploadSchematicPayload.TYPE, (payload, context) -> UploadSchematicHandler.handle(payload, context.player()));
	}

	/**
	 * Call this only on the physical client, after registerCommon, since it references the
	 * client-side CoKNetworkClient. Receivers are looked up by payload TYPE, so the order here,
	 * which differs from the codec order above, has no effect.
	 */
	public static void registerClient() {
		// The networking context is dropped entirely; each CoKNetworkClient method gets only the
		// decoded payload.
		ClientPlayNetworking.registerGlobalReceiver(ConstructionConfigSyncPayload.TYPE, (payload, context) -> CoKNetworkClient.handleConstructionConfigSync(payload));
		ClientPlayNetworking.registerGlobalReceiver(ConstructionSyncPayload.TYPE, (payload, context) -> CoKNetworkClient.handleConstructionSync(payload));
		ClientPlayNetworking.registerGlobalReceiver(ConstructionSiteUpdatePayload.TYPE, (payload, context) -> CoKNetworkClient.handleConstructionSiteUpdate(payload));
		ClientPlayNetworking.registerGlobalReceiver(ConstructionSiteRemovePayload.TYPE, (payload, context) -> CoKNetworkClient.handleConstructionSiteRemove(payload));
		ClientPlayNetworking.registerGlobalReceiver(OpenConstructionMenuPayload.TYPE, (payload, context) -> CoKNetworkClient.handleOpenConstructionMenu(payload));
		// Clears the client's selection when the server sends this payload. The selection itself
		// is held client-side, so the server only signals and never reads it.
		ClientPlayNetworking.registerGlobalReceiver(ClearSelectionPayload.TYPE, (payload, context) -> CoKNetworkClient.handleClearSelection(payload));
		ClientPlayNetworking.registerGlobalReceiver(BlueprintSavedPayload.TYPE, (payload, context) -> CoKNetworkClient.handleBlueprintSaved(payload));
		ClientPlayNetworking.registerGlobalReceiver(ClipboardReadyPayload.TYPE, (payload, context) -> CoKNetworkClient.handleClipboardReady(payload));
		ClientPlayNetworking.registerGlobalReceiver(SchematicSyncPayload.TYPE, (payload, context) -> CoKNetworkClient.handleSchematicSync(payload));
		ClientPlayNetworking.registerGlobalReceiver(SchematicDeletedPayload.TYPE, (payload, context) -> CoKNetworkClient.handleSchematicDeleted(payload));
		// Last client receiver; a new server-to-client packet needs both its clientbound codec
		// line in registerCommon and a receiver line here.
		ClientPlayNetworking.registerGlobalReceiver(RequestSchematicUploadPayload.TYPE, (payload, context) -> CoKNetworkClient.handleRequestSchematicUpload(payload));
	}
}
