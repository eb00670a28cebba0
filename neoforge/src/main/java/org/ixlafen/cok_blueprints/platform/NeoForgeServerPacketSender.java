/*
 * Implements the platform's server-to-client packet hook on NeoForge by passing each custom
 * payload to NeoForge's packet distributor, addressed to a single player.
 */
package org.ixlafen.cok_blueprints.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NeoForgeServerPacketSender implements ServerPacketSender {
    @Override
    public void send(ServerPlayer player, CustomPacketPayload payload) {
        // Sends the payload only to this one player's connection.
        PacketDistributor.sendToPlayer(player, payload);
    }
}
