/*
 * Supplies the single platform implementation, found once through ServiceLoader, that returns an
 * ExtraSlotsAccessor for a given player.
 */
package org.ixlafen.cok_blueprints.util;

import java.util.ServiceLoader;

import net.minecraft.world.entity.player.Player;

public interface ExtraSlotsService {
    /**
     * Only the first registered provider is used, and if there is none, the first access to
     * INSTANCE fails.
     */
    ExtraSlotsService INSTANCE = ServiceLoader.load(ExtraSlotsService.class)
        .findFirst()
        .orElseThrow(() -> new IllegalStateException(
            "No ExtraSlotsService implementation found on the classpath — every "
            + "loader's subproject must ship a META-INF/services registration for "
            + "this interface."));

    ExtraSlotsAccessor get(Player player);
}
