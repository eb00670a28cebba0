// Plain stand-in for the game's net.minecraft.world.level.material.FluidState, written from this mod's calls.
package net.minecraft.world.level.material;

/** The fluid a block state holds, {@link Fluids#EMPTY} for none. */
public record FluidState(Fluid type) {
    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }
}
