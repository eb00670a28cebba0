// Plain stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking, written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Play payloads on the server: receivers of serverbound types and sending to one player. */
public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    /** The type must be registered serverbound first; one receiver per type. */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                             PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.serverboundPlay().contains(type)) {
            throw new IllegalArgumentException("Payload " + type.id() + " is not registered serverbound");
        }
        if (RECEIVERS.putIfAbsent(type.id(), handler) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " already has a receiver");
        }
    }

    /**
     * Encodes and decodes the payload as the connection would. Only the client's own player has a
     * connection in the stand-in, so only that player's client receives it: the client's receiver
     * runs on the client's queue.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = PayloadTypeRegistry.clientboundPlay().transfer(payload);
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(player.getUUID())) {
            client.execute(() -> ClientPlayNetworking.receive(received));
        }
    }

    /** Runs the receiver of a payload the client sent, on the server thread; a type without one is dropped. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload, ServerPlayer sender) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) handler.receive(payload, new Context(sender));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The player who sent the payload. */
    public record Context(ServerPlayer player) {
    }
}
