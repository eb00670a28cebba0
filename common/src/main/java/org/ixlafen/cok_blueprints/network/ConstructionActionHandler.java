/*
 * Applies a ConstructionActionPayload on the server. It looks the site up by id, checks that the
 * player may edit it, then runs the action chosen by the payload's integer code. An unknown site
 * id is ignored silently, while a refused edit gets a chat message. Mark complete, force complete
 * and remove are blocked while the sign's storage still holds items; restoring the fence is not.
 */
package org.ixlafen.cok_blueprints.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.ixlafen.cok_blueprints.block.ConstructionSignBlockEntity;
import org.ixlafen.cok_blueprints.construction.ConstructionAccess;
import org.ixlafen.cok_blueprints.construction.ConstructionSite;
import org.ixlafen.cok_blueprints.construction.ConstructionSiteManager;
import org.ixlafen.cok_blueprints.construction.ConstructionSites;
import org.ixlafen.cok_blueprints.construction.MaterialList;

/** Server-side handling of {@link ConstructionActionPayload}. */
public final class ConstructionActionHandler {

    private ConstructionActionHandler() {}

    public static void handle(ConstructionActionPayload payload, ServerPlayer player) {
        ServerLevel level = player.level();
        ConstructionSite site = ConstructionSiteManager.get(level).getSite(payload.siteId());
        if (site == null) return;
        if (!ConstructionAccess.canEdit(site, player)) {
            player.sendSystemMessage(
                    Component.translatable("message.cok_blueprints.construction.not_yours"));
            return;
        }

        boolean teardown = payload.action() == ConstructionActionPayload.MARK_COMPLETE
                || payload.action() == ConstructionActionPayload.FORCE_COMPLETE
                || payload.action() == ConstructionActionPayload.REMOVE_SITE;
        // The check applies only when a ConstructionSignBlockEntity actually sits at signPos. If
        // the sign is gone or a different block entity is there, the teardown goes ahead.
        if (teardown && level.getBlockEntity(site.signPos())
                instanceof ConstructionSignBlockEntity be && !be.isEmpty()) {
            player.sendSystemMessage(
                    Component.translatable("message.cok_blueprints.construction.sign_not_empty"));
            return;
        }

        switch (payload.action()) {
            case ConstructionActionPayload.MARK_COMPLETE -> {
                if (ConstructionSites.markComplete(level, site, payload.force())) {
                    player.sendSystemMessage(
                            Component.translatable("message.cok_blueprints.construction.completed"));
                } else {
                    // Completion is a fraction turned into a percent and capped at 99, so an
                    // unfinished site never reports 100. For example, 0.996 rounds to 100 and is
                    // shown as 99.
                    int pct = Math.min(99, Math.round(MaterialList.completion(level, site.target()) * 100f));
                    player.sendSystemMessage(Component.translatable(
                            "message.cok_blueprints.construction.not_complete", pct));
                }
            }
            case ConstructionActionPayload.FORCE_COMPLETE -> {
                // Force completion needs the bypass check on top of canEdit; without it the
                // request is dropped and no message is sent.
                if (!ConstructionAccess.canBypassConstruction(player)) return;
                ConstructionSites.forceComplete(level, player, site);
                player.sendSystemMessage(
                        Component.translatable("message.cok_blueprints.construction.completed"));
            }
            case ConstructionActionPayload.REMOVE_SITE -> {
                ConstructionSiteManager.get(level).removeSite(site.id(), true);
                player.sendSystemMessage(
                        Component.translatable("message.cok_blueprints.construction.removed"));
            }
            case ConstructionActionPayload.RESTORE_FENCE -> {
                ConstructionSites.restoreFence(level, site);
                player.sendSystemMessage(
                        Component.translatable("message.cok_blueprints.construction.fence_restored"));
            }
            // Any other action code does nothing.
            default -> {
            }
        }
    }
}
