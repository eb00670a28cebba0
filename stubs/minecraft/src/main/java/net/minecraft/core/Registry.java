// Plain stand-in for the game's net.minecraft.core.Registry, written from this mod's calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Values keyed by Identifier, in registration order. */
public class Registry<T> {
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> idOf = new HashMap<>();
    private final Supplier<T> defaultValue;

    /** defaultValue answers unknown ids (air for blocks); null makes them read as null. */
    public Registry(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.byId.put(key.location(), value);
        registry.idOf.put(value, key.location());
        return value;
    }

    public T getValue(Identifier id) {
        // The default is read first: for blocks that loads the vanilla content before the lookup.
        T fallback = defaultValue == null ? null : defaultValue.get();
        T value = byId.get(id);
        return value != null ? value : fallback;
    }

    /** Every registered id, in registration order. */
    public Set<Identifier> keySet() {
        // As in getValue: asking for the default loads the vanilla content first.
        if (defaultValue != null) defaultValue.get();
        return Collections.unmodifiableSet(byId.keySet());
    }

    /** Null for a value that was never registered. */
    public Identifier getKey(T value) {
        return idOf.get(value);
    }
}
