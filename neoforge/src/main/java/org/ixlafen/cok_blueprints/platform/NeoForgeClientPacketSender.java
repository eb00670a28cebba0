/*
 * Implements ClientPacketSender for NeoForge by handing each custom payload to the client packet
 * distributor, which sends it to the server.
 */
package org.ixlafen.cok_blueprints.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class NeoForgeClientPacketSender implements ClientPacketSender {
    @Override
    public void send(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }
}
