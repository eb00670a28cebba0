// Plain stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadHandler, written from this mod's calls.
package net.neoforged.neoforge.network.handling;

/** Receives one decoded payload on the receiving side. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
