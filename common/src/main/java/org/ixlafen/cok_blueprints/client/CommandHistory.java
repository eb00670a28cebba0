/*
 * Two static, bounded stacks of readable action descriptions, one for undo and one for redo, each
 * newest-first and capped at ten entries; moving entries between them and clearing redo is left to
 * callers.
 */
package org.ixlafen.cok_blueprints.client;

import java.util.ArrayDeque;
import java.util.Deque;

public class CommandHistory {

    private static final int MAX_SIZE = 10;
    private static final Deque<String> LOG = new ArrayDeque<>();
    private static final Deque<String> REDO_LOG = new ArrayDeque<>();

    public static void push(String description) {
        LOG.addFirst(description);
        // An eleventh push drops the oldest entry from the back.
        while (LOG.size() > MAX_SIZE) {
            LOG.removeLast();
        }
    }

    /**
     * Returns null rather than throwing when empty.
     */
    public static String pop() {
        return LOG.isEmpty() ? null : LOG.removeFirst();
    }

    public static boolean isEmpty() {
        return LOG.isEmpty();
    }

    public static int size() {
        return LOG.size();
    }

    public static void pushRedo(String description) {
        REDO_LOG.addFirst(description);
        while (REDO_LOG.size() > MAX_SIZE) {
            REDO_LOG.removeLast();
        }
    }

    public static String popRedo() {
        return REDO_LOG.isEmpty() ? null : REDO_LOG.removeFirst();
    }

    public static boolean isRedoEmpty() {
        return REDO_LOG.isEmpty();
    }

    public static void clearRedo() {
        REDO_LOG.clear();
    }
}
