// Plain stand-in for the game's net.minecraft.world.level.block.SoundType, written from this mod's calls.
package net.minecraft.world.level.block;

/** The sounds of a block; the stand-in plays none, so only the named constants exist. */
public final class SoundType {
    public static final SoundType WOOD = new SoundType();

    private SoundType() {
    }
}
