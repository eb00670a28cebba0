// Plain stand-in for the game's net.minecraft.server.level.ServerChunkCache, written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

/** A server level's chunk source; the chunks themselves are kept by the level. */
public class ServerChunkCache {
    private final ChunkGenerator generator;

    ServerChunkCache(ChunkGenerator generator) {
        this.generator = generator;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }
}
