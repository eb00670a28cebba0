// Plain stand-in for NeoForge's net.neoforged.fml.loading.FMLEnvironment, written from this mod's calls.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {
    }

    /** The stand-in always runs the client beside its integrated server. */
    public static Dist getDist() {
        return Dist.CLIENT;
    }
}
