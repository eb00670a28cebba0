// Plain stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar, written from this mod's calls.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types, each with its codec and receiving handler, under one version. */
public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        // A repeated payload id silently replaces the earlier registration here, unlike NeoForge,
        // which rejects an id registered twice.
        NetworkRegistry.add(true, type, new NetworkRegistry.Registration<>(version, codec, handler));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        NetworkRegistry.add(false, type, new NetworkRegistry.Registration<>(version, codec, handler));
        return this;
    }
}
