// Plain stand-in for the game's net.minecraft.world.level.dimension.LevelStem, written from this mod's calls.
package net.minecraft.world.level.dimension;

import net.minecraft.world.level.chunk.ChunkGenerator;

/** What a level is built from: its dimension type and its terrain generator. */
public record LevelStem(DimensionType type, ChunkGenerator generator) {
}
