// Plain stand-in for NeoForge's net.neoforged.neoforge.network.registration.NetworkRegistry, written from this mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered payloads of each direction by id, and their delivery. */
public final class NetworkRegistry {
    private static final Map<Identifier, Registration<?>> TO_SERVER = new HashMap<>();
    private static final Map<Identifier, Registration<?>> TO_CLIENT = new HashMap<>();

    public record Registration<T extends CustomPacketPayload>(
            String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private NetworkRegistry() {
    }

    static void add(boolean toServer, CustomPacketPayload.Type<?> type, Registration<?> registration) {
        (toServer ? TO_SERVER : TO_CLIENT).put(type.id(), registration);
    }

    /** Null when the type was not registered to the server. */
    public static Registration<?> serverbound(CustomPacketPayload.Type<?> type) {
        return TO_SERVER.get(type.id());
    }

    /** Null when the type was not registered to the client. */
    public static Registration<?> clientbound(CustomPacketPayload.Type<?> type) {
        return TO_CLIENT.get(type.id());
    }

    /**
     * Sends a payload one way: it is encoded with its registered codec, decoded again, and its
     * handler runs at once, as on the connection's network thread, with the receiving side's
     * player in the context; the work it enqueues runs on the receiving side's queue.
     */
    public static void deliver(boolean toServer, CustomPacketPayload payload, Player player, Executor receiver) {
        Registration<?> registration = toServer ? serverbound(payload.type()) : clientbound(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered that way");
        }
        deliver(registration, payload, player, receiver);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Registration<T> registration,
            CustomPacketPayload payload, Player player, Executor receiver) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        IPayloadContext context = new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public void enqueueWork(Runnable task) {
                receiver.execute(task);
            }
        };
        registration.handler().handle(received, context);
    }
}
