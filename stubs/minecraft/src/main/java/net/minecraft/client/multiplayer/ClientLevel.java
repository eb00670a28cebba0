// Plain stand-in for the game's net.minecraft.client.multiplayer.ClientLevel, written from this mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The client's level. The client and the integrated server share one world, so this is a view of
 * the server's level: the same blocks and block entities, seen from the client side.
 */
public class ClientLevel extends Level {

    public ClientLevel(ServerLevel viewed) {
        super(viewed);
    }
}
