// Plain stand-in for NeoForge's net.neoforged.neoforge.client.event.ClientTickEvent, written from this mod's calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted on the game bus after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
