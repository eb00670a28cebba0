package org.ixlafen.cok_blueprints.platform;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

/**
 * Capability IDs for the player's extra inventory slots. The runtime service talks generically
 * to {@link IItemHandlerModifiable} and does not care where those capabilities come from.
 */
public final class CoKBlueprintsExtraSlotsCapabilities {
	/**
	 * Primary extra-slot handler on the player.
	 */
	public static final EntityCapability<IItemHandlerModifiable, Void> PLAYER_EXTRA_SLOTS = EntityCapability.createVoid(
			Identifier.fromNamespaceAndPath("cok_tools", "player_extra_slots"),
			IItemHandlerModifiable.class
	);

	/**
	 * Optional secondary handler, whose slots follow after the primary's.
	 */
	public static final EntityCapability<IItemHandlerModifiable, Void> PLAYER_EXTRA_SLOTS_SECONDARY = EntityCapability.createVoid(
			Identifier.fromNamespaceAndPath("cok_tools", "player_extra_slots_secondary"),
			IItemHandlerModifiable.class
	);

	/**
	 * Holds constants only and is never instantiated. Both IDs use the cok_tools namespace rather
	 * than this mod's, so a provider must be attached under exactly those IDs to be found.
	 */
	private CoKBlueprintsExtraSlotsCapabilities() {
	}
}
