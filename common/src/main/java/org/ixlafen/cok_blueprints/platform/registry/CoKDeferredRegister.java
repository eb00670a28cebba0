/*
 * Collects named suppliers for one registry and returns an unbound CoKRegistryObject for each, so
 * static fields can refer to values that don't exist yet. register() hands the collection to the
 * platform implementation, which reads suppliers() and binds each name through bind.
 */
package org.ixlafen.cok_blueprints.platform.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class CoKDeferredRegister<T> {
    private final String modId;
    private final ResourceKey<? extends Registry<T>> registryKey;
    /**
     * Both maps share keys and keep insertion order, so suppliers() lists entries in the order
     * register was called.
     */
    private final Map<String, Supplier<? extends T>> suppliers = new LinkedHashMap<>();
    private final Map<String, CoKRegistryObject<? extends T>> objects = new LinkedHashMap<>();

    private CoKDeferredRegister(String modId, ResourceKey<? extends Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> CoKDeferredRegister<T> create(String modId, ResourceKey<? extends Registry<T>> registryKey) {
        return new CoKDeferredRegister<>(modId, registryKey);
    }

    /**
     * Reusing a name replaces both the supplier and the holder, leaving the holder returned
     * earlier for that name forever unbound.
     */
    public <R extends T> CoKRegistryObject<R> register(String name, Supplier<R> supplier) {
        CoKRegistryObject<R> holder = new CoKRegistryObject<>();
        suppliers.put(name, supplier);
        objects.put(name, holder);
        return holder;
    }

    public void register() {
        RegistrationPlatform.INSTANCE.register(this);
    }

    public String modId() {
        return modId;
    }

    public ResourceKey<? extends Registry<T>> registryKey() {
        return registryKey;
    }

    public Map<String, Supplier<? extends T>> suppliers() {
        return suppliers;
    }

    public void bind(String name, Supplier<T> resolved) {
        ((CoKRegistryObject<T>) objects.get(name)).bind(resolved);
    }
}
