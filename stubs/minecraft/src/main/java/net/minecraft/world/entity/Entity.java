// Plain stand-in for the game's net.minecraft.world.entity.Entity, written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/** Something in a level with an id and a position. */
public abstract class Entity {
    private final UUID uuid;
    private final Level level;
    private double x, y, z;
    private boolean shiftKeyDown;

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

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
