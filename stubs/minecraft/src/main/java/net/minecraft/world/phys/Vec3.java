// Plain stand-in for the game's net.minecraft.world.phys.Vec3, written from this mod's calls.
package net.minecraft.world.phys;

/** A point or direction in world space. */
public class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
