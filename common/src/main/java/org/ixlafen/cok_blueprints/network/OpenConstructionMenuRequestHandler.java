package org.ixlafen.cok_blueprints.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.construction.ConstructionSites;

/**
 * Handles the client's request to open a construction site's menu. The server
 * resolves the site, checks edit access and opens the menu for the player.
 */
public final class OpenConstructionMenuRequestHandler {

    private OpenConstructionMenuRequestHandler() {}

    public static void handle(OpenConstructionMenuRequestPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        ConstructionSite site = ConstructionSiteManager.get(level).getSite(payload.siteId());
        if (site == null || !ConstructionAccess.canEdit(site, player)) return;
        ConstructionSites.openMenu(level, player, site);
    }
}
