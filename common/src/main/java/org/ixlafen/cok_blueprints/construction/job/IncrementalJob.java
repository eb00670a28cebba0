package org.ixlafen.cok_blueprints.construction.job;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * A job stepped by ConstructionJobRunner. If step returns 0 while isDone is false, the runner ends
 * the tick, so a job with work left should consume at least one unit.
 */
public interface IncrementalJob {

    ResourceKey<Level> levelKey();

    /** Returns the number of work units actually consumed so the runner can budget the tick. */
    int step(ServerLevel level, int budget);

    boolean isDone();

    /** Called once after the job reports {@link #isDone()}. */
    default void onComplete(ServerLevel level) {}
}
