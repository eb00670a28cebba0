// Plain stand-in for the game's net.minecraft.resources.ResourceKey, written from this mod's calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** Names an entry (location) of one registry (registry). */
public record ResourceKey<T>(Identifier registry, Identifier location) {

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier location) {
        return new ResourceKey<>(registryKey.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), location);
    }
}
