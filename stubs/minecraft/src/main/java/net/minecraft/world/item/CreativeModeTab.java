// Plain stand-in for the game's net.minecraft.world.item.CreativeModeTab, written from this mod's calls.
package net.minecraft.world.item;

/** Only named by the platform interface so far. */
public class CreativeModeTab {
}
