// Plain stand-in for the game's net.minecraft.client.Options, written from this mod's calls.
package net.minecraft.client;

/** The client's settings; only the attack key is read. */
public class Options {
    public final KeyMapping keyAttack = new KeyMapping();
}
