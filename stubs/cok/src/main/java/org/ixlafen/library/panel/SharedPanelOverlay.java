// Plain stand-in for the companion library's org.ixlafen.library.panel.SharedPanelOverlay, written from this mod's calls.
package org.ixlafen.library.panel;

/**
 * The HUD button that opens the shared info screen, registered once however many companion mods
 * ask. The stand-in has no HUD to put it on, so registering changes nothing; the launcher's
 * "info" action opens the {@link org.ixlafen.library.infoscreen.InfoScreen} as the button would.
 */
public final class SharedPanelOverlay {
    private SharedPanelOverlay() {
    }

    public static void registerOnce() {
    }
}
