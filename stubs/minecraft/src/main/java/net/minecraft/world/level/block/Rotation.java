// Plain stand-in for the game's net.minecraft.world.level.block.Rotation, written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A quarter-turn about the vertical axis, seen from above. */
public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** Up and down stay as they are. */
    public Direction rotate(Direction direction) {
        if (direction.getStepY() != 0) return direction;
        return switch (this) {
            case NONE -> direction;
            case CLOCKWISE_90 -> direction.getClockWise();
            case CLOCKWISE_180 -> direction.getClockWise().getClockWise();
            case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
        };
    }
}
