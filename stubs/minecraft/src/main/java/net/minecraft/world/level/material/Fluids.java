// Plain stand-in for the game's net.minecraft.world.level.material.Fluids, written from this mod's calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(0);
    public static final Fluid WATER = new Fluid(5);
    public static final Fluid LAVA = new Fluid(30);

    private Fluids() {
    }
}
