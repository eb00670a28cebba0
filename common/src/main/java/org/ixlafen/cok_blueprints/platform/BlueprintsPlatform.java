/*
 * Declares loader-specific hooks for the config directory and the creative tab. INSTANCE is
 * resolved through ServiceLoader when the interface is first initialized.
 */
package org.ixlafen.cok_blueprints.platform;

import java.nio.file.Path;
import java.util.ServiceLoader;

import net.minecraft.world.item.CreativeModeTab;

public interface BlueprintsPlatform {
    /**
     * Takes the first registered provider and fails with IllegalStateException when none is found.
     */
    BlueprintsPlatform INSTANCE = ServiceLoader.load(BlueprintsPlatform.class)
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("No BlueprintsPlatform implementation found"));

    Path configDirectory();

    CreativeModeTab createCreativeTab();
}
