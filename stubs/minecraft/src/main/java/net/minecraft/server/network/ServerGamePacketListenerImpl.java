// Plain stand-in for the game's net.minecraft.server.network.ServerGamePacketListenerImpl, written from this mod's calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** A player's play connection on the server. */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
