package org.ixlafen.cok_blueprints.construction;

import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.ixlafen.library.social.FriendlyManager;

/**
 * Viewing and editing a {@link ConstructionSite} are gated by friendship:
 * <ul>
 *   <li>The <b>owner</b> (and creative-mode admins) can always view and edit the site.</li>
 *   <li>A <b>friend</b> of the owner can view and edit.</li>
 *   <li>Anyone else can neither view nor edit it.</li>
 * </ul>
 *
 * Sites with no recorded owner are treated as public.
 */
public final class ConstructionAccess {
    private ConstructionAccess() {
    }

    /** True if {@code player} may view {@code site} (and its fence). */
    public static boolean canView(ConstructionSite site, ServerPlayer player) {
        // Same rule as canEdit, so anyone who can see a site can also edit it.
        return allowed(site, player);
    }

    /** True if {@code player} may edit {@code site}. */
    public static boolean canEdit(ConstructionSite site, ServerPlayer player) {
        return allowed(site, player);
    }

    /** True if {@code player} is the site's owner or an admin. */
    public static boolean isOwnerOrAdmin(ConstructionSite site, ServerPlayer player) {
        // Unlike allowed, an ownerless site gives false here unless the player is an admin.
        return isAdmin(player)
                || (site.ownerId() != null && site.ownerId().equals(player.getUUID()));
    }

    /**
     * Shared check. When the site has no recorded owner, everyone may access it.
     * Otherwise an admin, the owner, or a friend of the owner may access it.
     */
    private static boolean allowed(ConstructionSite site, ServerPlayer player) {
        // The ownerless check comes first, so a site without an owner is open to everyone,
        // friendship aside.
        UUID owner = site.ownerId();
        if (owner == null) {
            return true; // ownerless site — keep it accessible
        }
        if (owner.equals(player.getUUID())) {
            return true;
        }
        if (isAdmin(player)) {
            return true;
        }
        // When no server is reachable the friend check is skipped and access is denied.
        MinecraftServer server = player.level().getServer();
        return server != null && FriendlyManager.get(server).areFriendly(player.getUUID(), owner);
    }

    private static boolean isAdmin(ServerPlayer player) {
        return canBypassConstruction(player);
    }

    /**
     * Whether {@code player} is a creative-mode player with admin permission level.
     */
    public static boolean canBypassConstruction(Player player) {
        // Both are required: an admin outside creative gets no bypass, and a creative player
        // without admin level gets none either.
        return player.isCreative() && Commands.LEVEL_ADMINS.check(player.permissions());
    }
}
