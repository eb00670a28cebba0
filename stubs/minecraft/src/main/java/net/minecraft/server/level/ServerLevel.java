// Plain stand-in for the game's net.minecraft.server.level.ServerLevel, written from this mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * A level on the server: its seed, its saved data in the world folder, and what the host would
 * otherwise simulate kept as plain lists: the fluid ticks scheduled and the items dropped.
 */
public class ServerLevel extends Level implements AutoCloseable {
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final ServerChunkCache chunkSource;
    private final long seed;
    private final DimensionDataStorage dataStorage;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();

    /** The executor, debug flag, spawners and time flag are accepted as the game's; the stand-in needs none. */
    public ServerLevel(MinecraftServer server, Executor executor, LevelStorageSource.LevelStorageAccess storage,
                       ServerLevelData levelData, ResourceKey<Level> dimension, LevelStem stem, boolean isDebug,
                       long seed, List<?> customSpawners, boolean tickTime) {
        super(dimension, stem, false);
        this.server = server;
        this.levelData = levelData;
        this.chunkSource = new ServerChunkCache(stem.generator());
        this.seed = seed;
        this.dataStorage = new DimensionDataStorage(storage.getLevelDirectory().resolve("data"));
    }

    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return seed;
    }

    public ServerLevelData getLevelData() {
        return levelData;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** A fluid update asked for at pos after delay ticks; recorded, the stand-in lets no fluid flow. */
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, delay));
    }

    public List<ScheduledTick> getScheduledTicks() {
        return scheduledTicks;
    }

    /** Items dropped by broken blocks and removed containers, oldest first. */
    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }

    /** Forgets the generated chunks. */
    @Override
    public void close() {
        dropChunks();
    }

    public record ScheduledTick(BlockPos pos, Fluid fluid, int delay) {
    }
}
