/*
 * Sends a custom payload to one given server player through a loader-specific implementation.
 * INSTANCE is resolved once through ServiceLoader and throws IllegalStateException when no
 * provider exists.
 */
package org.ixlafen.cok_blueprints.platform;

import java.util.ServiceLoader;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public interface ServerPacketSender {
    ServerPacketSender INSTANCE = ServiceLoader.load(ServerPacketSender.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No Blueprints ServerPacketSender implementation found"));

    void send(ServerPlayer player, CustomPacketPayload payload);
}
