/*
 * Declares two void-context entity capabilities in the cok_tools namespace that expose a player's
 * extra item slots as item resource handlers.
 */
package org.ixlafen.cok_blueprints.platform;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class CoKBlueprintsExtraSlotsCapabilities {
    public static final EntityCapability<ResourceHandler<ItemResource>, Void> PLAYER_EXTRA_SLOTS = EntityCapability.createVoid(
            Identifier.fromNamespaceAndPath("cok_tools", "player_extra_slots"),
            ResourceHandler.asClass()
    );
    /**
     * A second, separate slot handler; NeoForgeExtraSlotsService numbers its slots after those of
     * the primary capability.
     */
    public static final EntityCapability<ResourceHandler<ItemResource>, Void> PLAYER_EXTRA_SLOTS_SECONDARY = EntityCapability.createVoid(
            Identifier.fromNamespaceAndPath("cok_tools", "player_extra_slots_secondary"),
            ResourceHandler.asClass()
    );

    private CoKBlueprintsExtraSlotsCapabilities() {
    }
}
