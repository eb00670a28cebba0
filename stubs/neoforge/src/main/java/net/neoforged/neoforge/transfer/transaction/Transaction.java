// Plain stand-in for NeoForge's net.neoforged.neoforge.transfer.transaction.Transaction, written from this mod's calls.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayDeque;
import java.util.Deque;

/** Changes that stay only when committed; closing uncommitted undoes them, newest first. */
public final class Transaction implements AutoCloseable {
    private final Deque<Runnable> undo = new ArrayDeque<>();

    private Transaction() {
    }

    public static Transaction openRoot() {
        return new Transaction();
    }

    /** Handlers record how to undo each change they make inside this transaction. */
    public void onRollback(Runnable step) {
        undo.push(step);
    }

    public void commit() {
        undo.clear();
    }

    @Override
    public void close() {
        while (!undo.isEmpty()) undo.pop().run();
    }
}
