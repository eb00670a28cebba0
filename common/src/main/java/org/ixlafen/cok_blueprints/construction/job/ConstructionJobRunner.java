package org.ixlafen.cok_blueprints.construction.job;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Serial executor for long-running construction jobs. Each server tick we keep pulling
 * work off the head of the queue until the total budget runs out, then resume next tick.
 */
public final class ConstructionJobRunner {

    /**
     * Work units per tick, shared by all queued jobs rather than given to each job.
     */
    public static final int BUDGET_PER_TICK = 10_000;

    private static final Deque<IncrementalJob> QUEUE = new ArrayDeque<>();

    private ConstructionJobRunner() {}

    public static void submit(IncrementalJob job) {
        QUEUE.addLast(job);
    }

    public static void tick(MinecraftServer server) {
        if (server == null || QUEUE.isEmpty()) return;
        int remaining = BUDGET_PER_TICK;
        while (remaining > 0 && !QUEUE.isEmpty()) {
            IncrementalJob job = QUEUE.peekFirst();
            ServerLevel level = server.getLevel(job.levelKey());
            // A job whose level is not loaded is dropped without onComplete.
            if (level == null) {
                QUEUE.pollFirst();
                continue;
            }
            int used = job.step(level, remaining);
            remaining -= used;
            // A job that finishes early hands what is left of the budget to the next job in the
            // same tick.
            if (job.isDone()) {
                QUEUE.pollFirst();
                job.onComplete(level);
            } else if (used <= 0) {
                break;
            }
        }
    }
}
