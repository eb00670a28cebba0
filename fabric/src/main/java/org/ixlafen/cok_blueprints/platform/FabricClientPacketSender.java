/*
 * Implements client packet sending for Fabric by handing each payload to Fabric's client play
 * networking, which sends it to the connected server.
 */
package org.ixlafen.cok_blueprints.platform;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class FabricClientPacketSender implements ClientPacketSender {
    @Override
    public void send(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
