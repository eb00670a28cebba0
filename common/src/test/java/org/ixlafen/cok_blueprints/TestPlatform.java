package org.ixlafen.cok_blueprints;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.item.CreativeModeTab;

import org.ixlafen.cok_blueprints.platform.BlueprintsPlatform;

/** Test-only platform: the config folder is a fresh folder under the build's target folder. */
public class TestPlatform implements BlueprintsPlatform {
    private final Path configDir;

    public TestPlatform() throws IOException {
        configDir = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "test-config");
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
