// Plain stand-in for the game's net.minecraft.world.level.storage.ServerLevelData, written from this mod's calls.
package net.minecraft.world.level.storage;

/** The world's own settings (time, weather, ...); the stand-in keeps none, levels only pass it along. */
public class ServerLevelData {
}
