package org.ixlafen.cok_blueprints.config;

import net.minecraft.server.level.ServerLevel;

/**
 * Server-wide switch for staged construction mode. Persisted in the overworld's saved
 * data so it is shared across all dimensions.
 *
 * <p>Also exposes a pure-client flag ({@link #setClientMode}) that mirrors the server's
 * mode. The client flag is {@code static volatile} and never queries the server level.
 */
public final class ConstructionConfig {
    /** Client-side mirror of the server mode. Defaults to off before any sync arrives. */
    private static volatile boolean clientMode = false;

    private ConstructionConfig() {
    }

    /**
     * Goes through ConstructionConfigData.get, so every level of the same server yields the same
     * value.
     */
    public static boolean isConstructionMode(ServerLevel level) {
        return ConstructionConfigData.get(level).isConstructionMode();
    }

    public static void setConstructionMode(ServerLevel level, boolean value) {
        ConstructionConfigData.get(level).setConstructionMode(value);
    }

    /** Update the pure-client mirror. */
    public static void setClientMode(boolean value) {
        // The field is volatile, so a write on one thread is seen by reads on other threads
        // without locking.
        clientMode = value;
    }

    /** Client-side mirror of the server mode. */
    public static boolean isClientConstructionMode() {
        return clientMode;
    }
}
