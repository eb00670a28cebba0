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

    public Vec3 add(Vec3 other) {
        return new Vec3(x + other.x, y + other.y, z + other.z);
    }

    public Vec3 subtract(Vec3 other) {
        return new Vec3(x - other.x, y - other.y, z - other.z);
    }

    public Vec3 scale(double factor) {
        return new Vec3(x * factor, y * factor, z * factor);
    }

    /** The same direction with length 1; a zero vector stays zero. */
    public Vec3 normalize() {
        double len = Math.sqrt(x * x + y * y + z * z);
        return len < 1.0E-4 ? new Vec3(0, 0, 0) : scale(1 / len);
    }

    public double distanceTo(Vec3 other) {
        return Math.sqrt(distanceToSqr(other.x, other.y, other.z));
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = px - x, dy = py - y, dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
