package org.ixlafen.cok_blueprints.construction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Keeps players out of sites they may not edit: breaking or placing inside a site's bounds, or on
 * its fence or sign, is refused for them.
 */
public final class ConstructionZoneGuard {

    private ConstructionZoneGuard() {}

    /** True when {@code pos} belongs to a site that {@code player} may not edit. */
    public static boolean isBlocked(ServerLevel level, BlockPos pos, ServerPlayer player) {
        for (ConstructionSite site : ConstructionSiteManager.get(level).allSites()) {
            if (covers(site, pos) && !ConstructionAccess.canEdit(site, player)) return true;
        }
        return false;
    }

    /** Tells the player why the action was refused. */
    public static void notifyBlocked(ServerPlayer player) {
        player.sendSystemMessage(Component.translatable("message.cok_blueprints.construction.zone_blocked"));
    }

    private static boolean covers(ConstructionSite site, BlockPos p) {
        // Bounds are inclusive at both ends on every axis.
        boolean inBounds = p.getX() >= site.boundsMin().getX() && p.getX() <= site.boundsMax().getX()
                && p.getY() >= site.boundsMin().getY() && p.getY() <= site.boundsMax().getY()
                && p.getZ() >= site.boundsMin().getZ() && p.getZ() <= site.boundsMax().getZ();
        return inBounds || p.equals(site.signPos()) || site.fencePositions().contains(p);
    }
}
