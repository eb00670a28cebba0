// Plain stand-in for the game's net.minecraft.world.level.material.Fluids, written from this mod's calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid WATER = new Fluid();
    public static final Fluid LAVA = new Fluid();

    private Fluids() {
    }
}
