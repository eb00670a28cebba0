/*
 * Keeps the latest open-construction-menu payload: each set overwrites it, get does not clear it,
 * and it is null until the first set.
 */
package org.ixlafen.cok_blueprints.client;

import org.ixlafen.cok_blueprints.network.OpenConstructionMenuPayload;

public final class ConstructionMenuContext {
    private static OpenConstructionMenuPayload pending;

    private ConstructionMenuContext() {
    }

    public static void set(OpenConstructionMenuPayload payload) {
        pending = payload;
    }

    public static OpenConstructionMenuPayload get() {
        return pending;
    }
}
