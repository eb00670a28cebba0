// Plain stand-in for the game's net.minecraft.world.level.ClipContext, written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * A ray for Level.clip, from one point to another. Every stand-in block's outline is its full
 * cube, and liquids are never hit: the only block and fluid modes are the ones the mod uses.
 */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {

    public enum Block {
        OUTLINE
    }

    public enum Fluid {
        NONE
    }
}
