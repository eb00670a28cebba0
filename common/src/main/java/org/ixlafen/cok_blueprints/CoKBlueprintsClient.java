/*
 * Client bootstrap that adds this mod to the shared info screen with its translated display name,
 * a wand icon and the singleton page, then registers the shared panel overlay.
 */
package org.ixlafen.cok_blueprints;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.ixlafen.cok_blueprints.client.CoKBlueprintsInfoPage;
import org.ixlafen.cok_blueprints.registries.CoKItems;
import org.ixlafen.library.infoscreen.InfoModEntry;
import org.ixlafen.library.infoscreen.InfoScreenRegistry;
import org.ixlafen.library.panel.SharedPanelOverlay;

/** Client-only bootstrap: registers this mod's wiki page in the shared CoK info screen. */
public final class CoKBlueprintsClient {

    private CoKBlueprintsClient() {}

    public static void initialize() {
        // The icon is passed as a supplier, so the wand item is only read from its registry entry
        // when the icon is needed, not at registration time.
        InfoScreenRegistry.register(new InfoModEntry(
                CoK_Blueprints.MOD_ID,
                Component.translatable("cok_blueprints.mod_display_name"),
                () -> new ItemStack(CoKItems.BLUEPRINT_WAND.get()),
                CoKBlueprintsInfoPage.INSTANCE));
        SharedPanelOverlay.registerOnce();
    }
}
