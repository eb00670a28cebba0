// Plain stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths, written from this mod's calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Folders under the game folder. */
public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("run");

    /** The launcher sets the game folder before it loads the mods. */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
