// Plain stand-in for the game's net.minecraft.util.Util, written from this mod's calls.
package net.minecraft.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class Util {
    private Util() {
    }

    /** The shared pool for work off the main thread. */
    public static Executor backgroundExecutor() {
        return ForkJoinPool.commonPool();
    }
}
