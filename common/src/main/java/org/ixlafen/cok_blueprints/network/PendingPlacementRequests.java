package org.ixlafen.cok_blueprints.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server-side cache of pending placement requests, one per player UUID.
 */
public final class PendingPlacementRequests {

    private static final Map<UUID, PlaceBlueprintPayload> PENDING = new ConcurrentHashMap<>();

    private PendingPlacementRequests() {}

    public static void put(UUID playerId, PlaceBlueprintPayload payload) {
        PENDING.put(playerId, payload);
    }

    /**
     * Returns and removes the pending entry for {@code playerId} IF it matches
     * the supplied schematic name. Returns {@code null} otherwise (the entry is
     * left in place so a later correct request can still consume it).
     */
    public static PlaceBlueprintPayload takeIfMatches(UUID playerId, String schematicName) {
        PlaceBlueprintPayload pending = PENDING.get(playerId);
        if (pending != null && pending.schematicName().equals(schematicName)) {
            PENDING.remove(playerId);
            return pending;
        }
        return null;
    }
}
