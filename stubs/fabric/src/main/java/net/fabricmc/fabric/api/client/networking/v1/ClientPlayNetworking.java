// Plain stand-in for Fabric API's net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking, written from this mod's calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Play payloads on the client: receivers of clientbound types and sending to the server. */
public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    /** The type must be registered clientbound first; one receiver per type. */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                             PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.clientboundPlay().contains(type)) {
            throw new IllegalArgumentException("Payload " + type.id() + " is not registered clientbound");
        }
        if (RECEIVERS.putIfAbsent(type.id(), handler) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " already has a receiver");
        }
    }

    /**
     * Encodes and decodes the payload as the connection would; the server's receiver runs on the
     * integrated server's queue with the client's server player as sender.
     */
    public static void send(CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.serverboundPlay().transfer(payload);
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        ServerPlayer sender = server.getPlayerList().getPlayer(client.player.getUUID());
        server.execute(() -> ServerPlayNetworking.receive(received, sender));
    }

    /** Runs the receiver of a payload the server sent, on the client thread; a type without one is dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        LocalPlayer player = Minecraft.getInstance().player;
        if (handler != null && player != null) handler.receive(payload, new Context());
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The receiver's context; the mod's receivers read nothing from it. */
    public record Context() {
    }
}
