package org.ixlafen.cok_blueprints.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class NeoForgeServerPacketSender implements ServerPacketSender {
    @Override
    public void send(net.minecraft.server.level.ServerPlayer player, CustomPacketPayload payload) {
        // Sends the payload only to this one player's connection.
        net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, payload);
    }
}
