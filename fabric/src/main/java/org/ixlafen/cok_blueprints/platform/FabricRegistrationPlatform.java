/*
 * Registers each named supplier of a CoKDeferredRegister into the matching built-in registry on
 * Fabric, then binds each name back to the stored value. The registry is chosen by comparing the
 * register's key by reference against five fixed keys.
 */
package org.ixlafen.cok_blueprints.platform;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.RegistrationPlatform;

public final class FabricRegistrationPlatform implements RegistrationPlatform {
    @SuppressWarnings("unchecked")
    @Override
    public <T> void register(CoKDeferredRegister<T> registration) {
        // Resolving before the loop means an unsupported key throws before any entry is
        // registered.
        Registry<T> registry = resolve(registration.registryKey());
        for (Map.Entry<String, Supplier<? extends T>> entry : registration.suppliers().entrySet()) {
            // Each supplier is called exactly once.
            T value = entry.getValue().get();
            // Each map key becomes the identifier path under the register's mod id.
            Registry.register(registry, ResourceKey.create(registration.registryKey(),
                    Identifier.fromNamespaceAndPath(registration.modId(), entry.getKey())), value);
            // The lambda captures the already-built value, so later lookups return that same
            // instance without running the supplier again.
            registration.bind(entry.getKey(), () -> value);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> resolve(ResourceKey<? extends Registry<T>> key) {
        // Widening to a wildcard lets the key be compared by reference with constants of unrelated
        // type parameters.
        ResourceKey<?> raw = key;
        if (raw == Registries.ITEM) return (Registry<T>) BuiltInRegistries.ITEM;
        if (raw == Registries.CREATIVE_MODE_TAB) return (Registry<T>) BuiltInRegistries.CREATIVE_MODE_TAB;
        if (raw == Registries.BLOCK) return (Registry<T>) BuiltInRegistries.BLOCK;
        if (raw == Registries.BLOCK_ENTITY_TYPE) return (Registry<T>) BuiltInRegistries.BLOCK_ENTITY_TYPE;
        if (raw == Registries.MENU) return (Registry<T>) BuiltInRegistries.MENU;
        // Any other registry key stops registration here.
        throw new IllegalArgumentException("Unsupported Blueprints registry on Fabric: " + key);
    }
}
