// Plain stand-in for the game's net.minecraft.world.level.material.Fluid, written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.world.level.Level;

/** A kind of fluid; see {@link Fluids}. */
public class Fluid {
    private final int tickDelay;

    public Fluid(int tickDelay) {
        this.tickDelay = tickDelay;
    }

    /** Ticks between two flow steps. */
    public int getTickDelay(Level level) {
        return tickDelay;
    }
}
