package org.ixlafen.cok_blueprints;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.CreativeModeTab;

import org.ixlafen.cok_blueprints.platform.BlueprintsPlatform;

/** Test-only platform: the config folder is a fresh temporary folder. */
public class TestPlatform implements BlueprintsPlatform {
    private final Path configDir;

    public TestPlatform() throws IOException {
        configDir = Files.createTempDirectory("cok_blueprints-config");
    }

    @Override
    public Path configDirectory() {
        return configDir;
    }

    @Override
    public CreativeModeTab createCreativeTab() {
        return null;
    }
}
