// Plain stand-in for the companion library's org.ixlafen.library.infoscreen.InfoScreenRegistry, written from this mod's calls.
package org.ixlafen.library.infoscreen;

import java.util.ArrayList;
import java.util.List;

/** The mods shown in the shared info screen, in registration order; a mod id registers once. */
public final class InfoScreenRegistry {
    private static final List<InfoModEntry> ENTRIES = new ArrayList<>();

    private InfoScreenRegistry() {
    }

    /** A second entry for the same mod id replaces the first. */
    public static void register(InfoModEntry entry) {
        ENTRIES.removeIf(e -> e.modId().equals(entry.modId()));
        ENTRIES.add(entry);
    }

    public static List<InfoModEntry> entries() {
        return ENTRIES;
    }
}
