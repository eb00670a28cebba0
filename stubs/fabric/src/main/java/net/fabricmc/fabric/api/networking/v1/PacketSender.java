// Plain stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender, written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sends payloads over one connection. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(CustomPacketPayload payload);
}
