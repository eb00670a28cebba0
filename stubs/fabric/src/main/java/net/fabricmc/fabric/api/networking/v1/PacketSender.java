// Plain stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PacketSender, written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

/** Sends payloads over one connection; the mod's join hook only receives it, so it has no members here. */
public interface PacketSender {
}
