// Plain stand-in for the game's net.minecraft.data.DataProvider, written from this mod's calls.
package net.minecraft.data;

import java.util.concurrent.CompletableFuture;

/** One part of data generation; it writes its files under the pack output when run. */
public interface DataProvider {
    CompletableFuture<?> run();
}
