// Plain stand-in for the game's net.minecraft.world.level.storage.LevelStorageSource, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** A folder of worlds; each world is a subfolder opened through a {@link LevelStorageAccess}. */
public class LevelStorageSource {
    private final Path baseDir;

    private LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public static LevelStorageSource createDefault(Path baseDir) {
        return new LevelStorageSource(baseDir);
    }

    /** Opens the world folder levelId, creating it when missing. */
    public LevelStorageAccess createAccess(String levelId) throws IOException {
        Path dir = baseDir.resolve(levelId);
        Files.createDirectories(dir);
        return new LevelStorageAccess(dir);
    }

    /** One open world folder. */
    public static final class LevelStorageAccess implements AutoCloseable {
        private final Path levelDirectory;

        private LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path getLevelDirectory() {
            return levelDirectory;
        }

        /** The stand-in holds no lock or open file on the folder. */
        @Override
        public void close() {
        }
    }
}
