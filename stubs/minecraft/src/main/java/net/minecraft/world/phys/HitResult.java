// Plain stand-in for the game's net.minecraft.world.phys.HitResult, written from this mod's calls.
package net.minecraft.world.phys;

/** What an aim ended on: a block, or nothing within reach (a miss at the ray's end). */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();

    public enum Type {
        MISS, BLOCK
    }
}
