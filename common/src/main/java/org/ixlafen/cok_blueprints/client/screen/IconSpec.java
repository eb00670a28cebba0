package org.ixlafen.cok_blueprints.client.screen;

import net.minecraft.resources.Identifier;

/**
 * A single icon-button definition: texture, tooltip, action, and whether the
 * button is shown.
 */
record IconSpec(Identifier tex, String tip, Runnable action, boolean visible) {
}
