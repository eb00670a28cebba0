// Plain stand-in for the game's net.minecraft.server.level.ServerLevel, written from this mod's calls.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.stream.Stream;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.TagValueInput;

/**
 * A level on the server: its seed, its saved data and changed chunks in the world folder, and what
 * the host would otherwise simulate kept as plain lists: the fluid ticks scheduled and the items dropped.
 */
public class ServerLevel extends Level implements AutoCloseable {
    private final MinecraftServer server;
    private final ServerLevelData levelData;
    private final ServerChunkCache chunkSource;
    private final long seed;
    private final DimensionDataStorage dataStorage;
    private final Path chunkDir;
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
        this.chunkDir = storage.getLevelDirectory().resolve("region");
        loadChunks(stem);
    }

    /** Reads back every saved chunk: its sections over the generated terrain, then its block entities. */
    private void loadChunks(LevelStem stem) {
        if (!Files.isDirectory(chunkDir)) return;
        try (Stream<Path> files = Files.list(chunkDir);
             ProblemReporter.ScopedCollector reporter = new ProblemReporter.ScopedCollector(LogUtils.getLogger())) {
            for (Path file : files.toList()) {
                String[] xz = file.getFileName().toString().split("\\.");
                CompoundTag tag;
                try (InputStream in = Files.newInputStream(file)) {
                    tag = NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
                }
                ChunkAccess chunk = stem.generator().generate(stem.type());
                chunk.loadSections(tag.getList("Sections").orElseGet(ListTag::new));
                chunks.put(new ChunkPos(Integer.parseInt(xz[0]), Integer.parseInt(xz[1])), chunk);
                for (Tag t : tag.getList("BlockEntities").orElseGet(ListTag::new)) {
                    CompoundTag data = (CompoundTag) t;
                    BlockPos pos = new BlockPos(data.getIntOr("x", 0), data.getIntOr("y", 0), data.getIntOr("z", 0));
                    BlockEntity be = addBlockEntity(pos, chunk.getBlockState(pos));
                    if (be != null) be.loadWithComponents(TagValueInput.create(reporter, registryAccess(), data));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes each chunk changed since it was loaded or saved to region/X.Z.dat, block entities through their own save. */
    public void saveChunks() {
        chunks.forEach((pos, chunk) -> {
            if (!chunk.tryMarkSaved()) return;
            CompoundTag tag = new CompoundTag();
            tag.put("Sections", chunk.saveSections());
            ListTag list = new ListTag();
            blockEntities.forEach((at, be) -> {
                if (at.getX() >> 4 != pos.x() || at.getZ() >> 4 != pos.z()) return;
                CompoundTag data = be.saveWithoutMetadata(registryAccess());
                data.putInt("x", at.getX());
                data.putInt("y", at.getY());
                data.putInt("z", at.getZ());
                list.add(data);
            });
            tag.put("BlockEntities", list);
            try {
                Files.createDirectories(chunkDir);
                NbtIo.writeCompressed(tag, chunkDir.resolve(pos.x() + "." + pos.z() + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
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
