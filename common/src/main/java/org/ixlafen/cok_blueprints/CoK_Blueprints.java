/*
 * Holds the mod id and one shared logger, and runs the loader-independent startup, which only
 * initializes the schematic registry.
 */
package org.ixlafen.cok_blueprints;

import com.mojang.logging.LogUtils;

import org.ixlafen.cok_blueprints.schematic.SchematicRegistry;
import org.slf4j.Logger;

public final class CoK_Blueprints {
    /**
     * Namespace used elsewhere, such as for the info screen entry.
     */
    public static final String MOD_ID = "cok_blueprints";
    private static final Logger LOGGER = LogUtils.getLogger();

    private CoK_Blueprints() {
    }

    /**
     * Loader-agnostic common init: sets up the schematic registry.
     */
    public static void initShared() {
        SchematicRegistry.init();
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
