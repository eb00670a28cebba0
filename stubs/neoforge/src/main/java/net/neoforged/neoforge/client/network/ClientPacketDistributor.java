// Plain stand-in for NeoForge's net.neoforged.neoforge.client.network.ClientPacketDistributor, written from this mod's calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    /** Sends to the integrated server, where the handler runs with the client's server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.getSingleplayerServer();
        NetworkRegistry.deliver(true, payload,
                server.getPlayerList().getPlayer(client.player.getUUID()), server::execute);
    }
}
