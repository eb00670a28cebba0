// Plain stand-in for the Fabric loader's net.fabricmc.api.ModInitializer, written from this mod's calls.
package net.fabricmc.api;

/** A "main" entrypoint of fabric.mod.json: runs once on both sides when the mods load. */
public interface ModInitializer {
    void onInitialize();
}
