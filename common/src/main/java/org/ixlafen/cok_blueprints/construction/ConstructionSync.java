package org.ixlafen.cok_blueprints.construction;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Periodically pushes construction-site visibility changes to each online player.
 */
public final class ConstructionSync {

    /**
     * 40 ticks, which is two seconds at 20 ticks per second.
     */
    private static final int INTERVAL_TICKS = 40;

    private static final Map<UUID, Set<UUID>> LAST_SENT = new ConcurrentHashMap<>();

    private static int counter;

    private ConstructionSync() {}

    public static void tick(MinecraftServer server) {
        if (server == null) return;
        // Does the work on every 40th call, then resets the count.
        if (++counter < INTERVAL_TICKS) return;
        counter = 0;

        // Sites are read from the overworld's manager, whichever level a player is in.
        ServerLevel overworld = server.overworld();
        if (overworld == null) return;
        ConstructionSiteManager mgr = ConstructionSiteManager.get(overworld);
        Set<UUID> online = new HashSet<>();

        // Only resend to a player whose visible site set changed since the last send.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            online.add(player.getUUID());
            Set<UUID> visible = mgr.visibleSiteIds(player);
            // A player with no entry gets null here, which never equals a set, so first-seen
            // players are always sent.
            if (!visible.equals(LAST_SENT.get(player.getUUID()))) {
                mgr.sendVisibleTo(player);
                LAST_SENT.put(player.getUUID(), visible);
            }
        }

        // Forget players who went offline, so a reconnect syncs again.
        LAST_SENT.keySet().retainAll(online);
    }

    /** Records that {@code player}'s visible site set matches what was just sent — call after any direct send. */
    public static void markSynced(ServerPlayer player) {
        // Players not in a ServerLevel are skipped. This reads the manager of the player's own
        // level, while tick reads the overworld's.
        if (player.level() instanceof ServerLevel level) {
            LAST_SENT.put(player.getUUID(), ConstructionSiteManager.get(level).visibleSiteIds(player));
        }
    }
}
