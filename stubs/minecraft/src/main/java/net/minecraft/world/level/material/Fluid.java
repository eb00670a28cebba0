// Plain stand-in for the game's net.minecraft.world.level.material.Fluid, written from this mod's calls.
package net.minecraft.world.level.material;

/** A kind of fluid; see {@link Fluids}. */
public class Fluid {
}
