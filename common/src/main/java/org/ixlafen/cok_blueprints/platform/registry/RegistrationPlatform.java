/*
 * Service interface whose one instance is looked up with ServiceLoader when the interface
 * initializes; that fails with IllegalStateException if no provider exists.
 */
package org.ixlafen.cok_blueprints.platform.registry;

import java.util.ServiceLoader;

public interface RegistrationPlatform {
    RegistrationPlatform INSTANCE = ServiceLoader.load(RegistrationPlatform.class)
        .findFirst()
        .orElseThrow(() -> new IllegalStateException("No Blueprints RegistrationPlatform implementation found"));

    <T> void register(CoKDeferredRegister<T> register);
}
