/*
 * Turns each platform-neutral CoKDeferredRegister into a NeoForge DeferredRegister and queues it.
 * bindEventBus then attaches every queued register to the event bus, so a register call made
 * afterwards waits for a later bindEventBus call.
 */
package org.ixlafen.cok_blueprints.platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.ixlafen.cok_blueprints.platform.registry.CoKDeferredRegister;
import org.ixlafen.cok_blueprints.platform.registry.RegistrationPlatform;

public final class NeoForgeRegistrationPlatform implements RegistrationPlatform {
    private static final List<DeferredRegister<?>> PENDING = new ArrayList<>();

    @Override
    public <T> void register(CoKDeferredRegister<T> registration) {
        DeferredRegister<T> neoRegister = DeferredRegister.create(registration.registryKey(), registration.modId());
        for (Map.Entry<String, Supplier<? extends T>> entry : registration.suppliers().entrySet()) {
            DeferredHolder<T, ? extends T> holder = neoRegister.register(entry.getKey(), entry.getValue()::get);
            // The registration gets a lazy getter on the holder, so its entries resolve to the
            // registered object once the registry is populated.
            registration.bind(entry.getKey(), holder::get);
        }
        PENDING.add(neoRegister);
    }

    public static void bindEventBus(IEventBus eventBus) {
        PENDING.forEach(register -> register.register(eventBus));
        // Clearing the queue keeps a later call from attaching the same registers twice.
        PENDING.clear();
    }
}
