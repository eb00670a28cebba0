// Plain stand-in for NeoForge's net.neoforged.fml.event.lifecycle.FMLClientSetupEvent, written from this mod's calls.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Posted on the mod bus once, when the client is set up. */
public class FMLClientSetupEvent extends Event {
}
