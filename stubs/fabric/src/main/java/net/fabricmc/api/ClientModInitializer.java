// Plain stand-in for the Fabric loader's net.fabricmc.api.ClientModInitializer, written from this mod's calls.
package net.fabricmc.api;

/** A "client" entrypoint of fabric.mod.json: runs once on the client, after every "main" one. */
public interface ClientModInitializer {
    void onInitializeClient();
}
