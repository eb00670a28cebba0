// Plain stand-in for NeoForge's net.neoforged.neoforge.transfer.ResourceHandler, written from this mod's calls.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Indexed slots, each holding an amount of one resource; changes happen inside a transaction. */
public interface ResourceHandler<T> {
    @SuppressWarnings("unchecked")
    static <T> Class<ResourceHandler<T>> asClass() {
        return (Class<ResourceHandler<T>>) (Class<?>) ResourceHandler.class;
    }

    int size();

    T getResource(int index);

    int getAmountAsInt(int index);

    /** Adds up to amount of the resource at index; returns how much went in. */
    int insert(int index, T resource, int amount, Transaction transaction);

    /** Takes up to amount of the resource from index; returns how much came out. */
    int extract(int index, T resource, int amount, Transaction transaction);
}
