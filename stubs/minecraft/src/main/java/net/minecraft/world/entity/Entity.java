// Plain stand-in for the game's net.minecraft.world.entity.Entity, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Something in a level with an id, a position and a look direction (south, +z, at first). */
public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private double x, y, z;
    private boolean shiftKeyDown;
    private Vec3 lookAngle = new Vec3(0, 0, 1);

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(new Vec3(getX(), getY(), getZ()));
    }

    /** Height of the eyes above the feet. */
    public float getEyeHeight() {
        return 0;
    }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(getX(), getY() + getEyeHeight(), getZ());
    }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        return lookAngle;
    }

    public Vec3 getViewVector(float partialTick) {
        return getLookAngle();
    }

    /** Turns the eyes towards the point. */
    public void lookAt(Vec3 target) {
        Vec3 dir = target.subtract(getEyePosition(1.0f)).normalize();
        if (dir.x != 0 || dir.y != 0 || dir.z != 0) lookAngle = dir;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
