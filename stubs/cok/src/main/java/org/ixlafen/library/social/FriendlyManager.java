// Plain stand-in for the companion social mod's org.ixlafen.library.social.FriendlyManager, written from this mod's calls.
package org.ixlafen.library.social;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/** The friendships of one server's players; friendship goes both ways. */
public final class FriendlyManager {
    private static final Map<MinecraftServer, FriendlyManager> BY_SERVER = new WeakHashMap<>();

    private final Set<Set<UUID>> friendships = new HashSet<>();

    private FriendlyManager() {
    }

    /** The server's manager, made on first use. */
    public static synchronized FriendlyManager get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new FriendlyManager());
    }

    public synchronized boolean areFriendly(UUID a, UUID b) {
        return friendships.contains(Set.of(a, b));
    }

    /** Makes a and b friends of each other. */
    public synchronized void befriend(UUID a, UUID b) {
        if (!a.equals(b)) friendships.add(Set.of(a, b));
    }
}
