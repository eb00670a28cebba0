/*
 * Implements server packet sending for Fabric by forwarding each payload to Fabric's server play
 * networking, addressed to the given player's connection only.
 */
package org.ixlafen.cok_blueprints.platform;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class FabricServerPacketSender implements ServerPacketSender {
    @Override
    public void send(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
