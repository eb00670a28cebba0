// Plain stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor, written from this mod's calls.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Only the client's own player has a connection in the stand-in; payloads to server-only
     * players go nowhere.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getUUID().equals(player.getUUID())) {
            NetworkRegistry.deliver(false, payload, client.player, client::execute);
        }
    }
}
