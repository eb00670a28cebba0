// Plain stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredRegister, written from this mod's calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/** Entries of one registry under one namespace, registered when that registry's RegisterEvent runs. */
public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<Consumer<Registry<T>>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /** The supplier runs during the registry's event, in the order entries were added. */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        ResourceKey<T> key = ResourceKey.create(registryKey, Identifier.fromNamespaceAndPath(namespace, name));
        DeferredHolder<T, I> holder = new DeferredHolder<>(key);
        entries.add(registry -> holder.bind(Registry.register(registry, key, supplier.get())));
        return holder;
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> {
            Registry<T> registry = event.getRegistry(registryKey);
            if (registry != null) entries.forEach(entry -> entry.accept(registry));
        });
    }
}
