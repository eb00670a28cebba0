/*
 * Sends custom payloads from the client through a loader-specific implementation. INSTANCE is the
 * first ServiceLoader provider and throws IllegalStateException when none is registered.
 */
package org.ixlafen.cok_blueprints.platform;

import java.util.ServiceLoader;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface ClientPacketSender {
    ClientPacketSender INSTANCE = ServiceLoader.load(ClientPacketSender.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Blueprints ClientPacketSender implementation found"));

    void send(CustomPacketPayload payload);
}
