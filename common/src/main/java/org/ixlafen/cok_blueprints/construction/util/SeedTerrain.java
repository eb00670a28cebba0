/*
 * Captures what the world seed generates in a box of blocks, without touching the live world. It
 * builds a throwaway level in a temporary directory, reusing the original server, level data,
 * dimension, dimension type, chunk generator and seed. It generates every chunk that overlaps the
 * box up to FEATURES status, then reads block states back column by column. The level closes
 * first, then the storage access, and only then is the directory deleted.
 */
package org.ixlafen.cok_blueprints.construction.util;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Util;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

/** Snapshots freshly generated terrain from the world seed. */
public final class SeedTerrain {

    private SeedTerrain() {}

    /**
     * Creates a temporary {@link ServerLevel} with the same seed, dimension and generator as
     * {@code originalLevel}, generates the covered chunks up to FEATURES status, and returns
     * the generated block states in the given region. With {@code surfaceOnly}, each column
     * only includes blocks from its topmost non-air block upwards.
     * <p>
     * The storage access is closed and the temp directory deleted before returning.
     */
    public static Map<BlockPos, BlockState> capture(ServerLevel originalLevel,
                                                     int minX, int minY, int minZ,
                                                     int maxX, int maxY, int maxZ,
                                                     boolean surfaceOnly) throws Exception {
        // A fresh directory per call keeps the generated region files out of the live save. The
        // finally below deletes it whether the capture returns or throws.
        Path tempDir = Files.createTempDirectory("CoK_Restore");
        LevelStorageSource tempStorage = LevelStorageSource.createDefault(tempDir);
        // The nested try-with-resources closes the temp level before this access, and both close
        // before the finally deletes their files.
        try (LevelStorageSource.LevelStorageAccess access = tempStorage.createAccess("CoKRestore")) {
            long seed = originalLevel.getSeed();
            ServerLevelData levelData =
                    (ServerLevelData) originalLevel.getLevelData();
            ResourceKey<Level> key = originalLevel.dimension();

            // Passing the original generator and dimension type along with the same seed means the
            // terrain is regenerated as the seed would produce it, not copied from the current
            // world.
            try (ServerLevel tempLevel = new ServerLevel(
                    originalLevel.getServer(),
                    Util.backgroundExecutor(),
                    access,
                    levelData,
                    key,
                    new LevelStem(
                            originalLevel.dimensionTypeRegistration(),
                            originalLevel.getChunkSource().getGenerator()),
                    originalLevel.isDebug(),
                    seed,
                    ImmutableList.of(),
                    false)) {
                // The shift by 4 floors toward negative infinity, so negative coordinates land in
                // the right chunk: x = -1 gives chunk -1, and x = -17 gives chunk -2.
                int minCX = minX >> 4;
                int maxCX = maxX >> 4;
                int minCZ = minZ >> 4;
                int maxCZ = maxZ >> 4;
                Map<ChunkPos, ChunkAccess> cache = new HashMap<>();
                for (int cx = minCX; cx <= maxCX; cx++) {
                    for (int cz = minCZ; cz <= maxCZ; cz++) {
                        // The true flag asks the level to load or generate the chunk. A null
                        // result is left out of the cache, and every position in that chunk is
                        // then skipped.
                        ChunkAccess chunk = tempLevel.getChunk(cx, cz, ChunkStatus.FEATURES, true);
                        if (chunk != null) cache.put(new ChunkPos(cx, cz), chunk);
                    }
                }

                // Insertion order is X outer, then Z, then Y ascending, and callers iterating the
                // map see that order.
                Map<BlockPos, BlockState> result = new LinkedHashMap<>();
                for (int x = minX; x <= maxX; x++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        // topY starts at minY, so without surfaceOnly, or in an all-air column,
                        // the whole column is kept. With a range of 60..80 and topmost stone at
                        // 70, the column keeps 70..80, including the air above it.
                        int topY = minY;
                        if (surfaceOnly) {
                            ChunkAccess chunk = cache.get(new ChunkPos(x >> 4, z >> 4));
                            if (chunk != null) {
                                // The scan starts at maxY, so "surface" means the topmost non-air
                                // block inside the box, not in the world.
                                for (int y = maxY; y >= minY; y--) {
                                    if (!chunk.getBlockState(new BlockPos(x, y, z)).isAir()) {
                                        topY = y;
                                        break;
                                    }
                                }
                            }
                        }
                        for (int y = minY; y <= maxY; y++) {
                            if (surfaceOnly && y < topY) continue;
                            BlockPos pos = new BlockPos(x, y, z);
                            ChunkAccess chunk = cache.get(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
                            if (chunk != null) result.put(pos, chunk.getBlockState(pos));
                        }
                    }
                }
                return result;
            }
        } finally {
            deleteTempDir(tempDir);
        }
    }

    /**
     * Reverse path order puts children before their parents, so each directory is already empty
     * when its turn comes. Failures are swallowed so cleanup never replaces the capture's result
     * or exception.
     */
    private static void deleteTempDir(Path root) {
        try {
            Files.walk(root)
                    .sorted(Comparator.reverseOrder())
                    .forEach(p -> {
                        try { Files.delete(p); } catch (IOException e) { /* best effort */ }
                    });
        } catch (IOException e) {
            // Best-effort cleanup.
        }
    }
}
