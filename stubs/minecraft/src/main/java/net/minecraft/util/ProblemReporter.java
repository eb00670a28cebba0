// Plain stand-in for the game's net.minecraft.util.ProblemReporter, written from this mod's calls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/** Collects problems met while reading saved data. */
public interface ProblemReporter {
    void report(String problem);

    /** Logs what was collected as one warning when closed. */
    final class ScopedCollector implements ProblemReporter, AutoCloseable {
        private final Logger logger;
        private final List<String> problems = new ArrayList<>();

        public ScopedCollector(Logger logger) {
            this.logger = logger;
        }

        @Override
        public void report(String problem) {
            problems.add(problem);
        }

        @Override
        public void close() {
            if (!problems.isEmpty()) logger.warn("Problems while loading: {}", String.join("; ", problems));
        }
    }
}
