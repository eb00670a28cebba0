// Plain stand-in for NeoForge's net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent, written from this mod's calls.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Posted on the mod bus once, for mods to register their payloads. */
public class RegisterPayloadHandlersEvent extends Event {
    /** Payloads registered through the returned registrar carry this protocol version. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar(version);
    }
}
