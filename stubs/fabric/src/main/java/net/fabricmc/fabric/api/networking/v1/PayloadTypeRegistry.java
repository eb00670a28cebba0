// Plain stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry, written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** The payload types of one direction of the play phase, each with its codec. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry("serverbound");
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry("clientbound");

    private final String direction;
    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    /** Client to server. */
    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    /** Server to client. */
    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    /** A type registers once per direction. */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Payload " + type.id() + " is already registered " + direction);
        }
    }

    public boolean contains(CustomPacketPayload.Type<?> type) {
        return codecs.containsKey(type.id());
    }

    /**
     * The payload as the receiving side reads it: encoded with the registered codec into a buffer
     * and decoded from it. A type not registered this way cannot be sent.
     */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec =
                (StreamCodec<? super RegistryFriendlyByteBuf, T>) codecs.get(payload.type().id());
        if (codec == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered " + direction);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
