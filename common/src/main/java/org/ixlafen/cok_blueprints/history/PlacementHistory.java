/*
 * Keeps two bounded stacks of UndoSnapshot for each player UUID, one for undo and one for redo.
 * Both live in static ConcurrentHashMap fields, so every caller shares the same state. push and
 * pushRedo add to the front of the deque and trim from the tail, so pop returns the newest
 * snapshot, and the oldest is dropped once more than ten are held. A player with no map entry
 * reads the same as one with an empty deque. clear and clearRedo remove the player's whole deque
 * rather than emptying it.
 */
package org.ixlafen.cok_blueprints.history;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-player stacks of {@link UndoSnapshot}s (max 10 deep) for undo, plus a
 * parallel redo stack.
 */
public class PlacementHistory {
    private static final int MAX_UNDO_DEPTH = 10;

    private static final Map<UUID, Deque<UndoSnapshot>> playerHistory = new ConcurrentHashMap<>();
    private static final Map<UUID, Deque<UndoSnapshot>> playerRedoHistory = new ConcurrentHashMap<>();

    public static void push(UUID playerId, UndoSnapshot snapshot) {
        Deque<UndoSnapshot> stack = playerHistory.computeIfAbsent(playerId, k -> new ArrayDeque<>());
        stack.push(snapshot);
        // Example: with ten snapshots stored, pushing an eleventh makes the size 11, so pollLast
        // drops the oldest and ten remain.
        while (stack.size() > MAX_UNDO_DEPTH) {
            stack.pollLast();
        }
    }

    public static UndoSnapshot pop(UUID playerId) {
        Deque<UndoSnapshot> stack = playerHistory.get(playerId);
        if (stack == null || stack.isEmpty()) return null;
        return stack.pop();
    }

    public static boolean hasHistory(UUID playerId) {
        Deque<UndoSnapshot> stack = playerHistory.get(playerId);
        return stack != null && !stack.isEmpty();
    }

    public static void clear(UUID playerId) {
        playerHistory.remove(playerId);
    }

    // --- Redo stack ---

    /** Records a snapshot on the player's redo stack, dropping the oldest past the depth limit. */
    public static void pushRedo(UUID playerId, UndoSnapshot snapshot) {
        Deque<UndoSnapshot> stack = playerRedoHistory.computeIfAbsent(playerId, k -> new ArrayDeque<>());
        stack.push(snapshot);
        while (stack.size() > MAX_UNDO_DEPTH) {
            stack.pollLast();
        }
    }

    public static UndoSnapshot popRedo(UUID playerId) {
        Deque<UndoSnapshot> stack = playerRedoHistory.get(playerId);
        if (stack == null || stack.isEmpty()) return null;
        return stack.pop();
    }

    public static boolean hasRedo(UUID playerId) {
        Deque<UndoSnapshot> stack = playerRedoHistory.get(playerId);
        return stack != null && !stack.isEmpty();
    }

    public static void clearRedo(UUID playerId) {
        playerRedoHistory.remove(playerId);
    }
}
