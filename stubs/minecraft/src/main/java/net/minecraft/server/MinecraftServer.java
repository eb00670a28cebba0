// Plain stand-in for the game's net.minecraft.server.MinecraftServer, written from this mod's calls.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.Util;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.ServerLevelData;

/**
 * A server on one world folder with one level, the overworld, of the given seed. Its saved data and
 * changed chunks are written by {@link #saveEverything()} and read back by a later server on the
 * same folder.
 */
public class MinecraftServer {
    private final LevelStorageSource.LevelStorageAccess storage;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path worldDir, long seed) throws IOException {
        Path dir = worldDir.toAbsolutePath();
        storage = LevelStorageSource.createDefault(dir.getParent()).createAccess(dir.getFileName().toString());
        overworld = new ServerLevel(this, Util.backgroundExecutor(), storage, new ServerLevelData(), Level.OVERWORLD,
                new LevelStem(DimensionType.OVERWORLD, new ChunkGenerator()), false, seed, List.of(), true);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** Null for a dimension this server does not have. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** Queues work for the server thread, e.g. a received payload; the host runs it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, including work queued meanwhile; false when there was none. */
    public boolean runPendingTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) task.run();
        return ran;
    }

    /** Writes the saved data marked dirty and the changed chunks into the world folder. */
    public void saveEverything() {
        overworld.getDataStorage().saveAndJoin();
        overworld.saveChunks();
    }

    /** Saves, lets every player go and closes the world folder. */
    public void stopServer() {
        saveEverything();
        playerList.getPlayers().clear();
        overworld.close();
        storage.close();
    }
}
