// Plain stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext, written from this mod's calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: the player of that side's connection and its main-thread queue. */
public interface IPayloadContext {
    /** The sender's server player on the server, the client's player on the client. */
    Player player();

    /** Queues work for the receiving side's main thread. */
    void enqueueWork(Runnable task);
}
