// Plain stand-in for the game's net.minecraft.world.level.chunk.status.ChunkStatus, written from this mod's calls.
package net.minecraft.world.level.chunk.status;

/** How far a chunk is generated; the stand-in's flat generator finishes a chunk in one step. */
public final class ChunkStatus {
    public static final ChunkStatus FEATURES = new ChunkStatus();

    private ChunkStatus() {
    }
}
