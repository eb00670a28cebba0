// Plain stand-in for NeoForge's net.neoforged.neoforge.common.NeoForge, written from this mod's calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game bus: ticks, logins, commands, block breaks and placements, client hooks. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();

    private NeoForge() {
    }
}
