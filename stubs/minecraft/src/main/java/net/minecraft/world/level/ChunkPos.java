// Plain stand-in for the game's net.minecraft.world.level.ChunkPos, written from this mod's calls.
package net.minecraft.world.level;

/** A 16x16 column of the world: block x >> 4, block z >> 4. */
public record ChunkPos(int x, int z) {
}
