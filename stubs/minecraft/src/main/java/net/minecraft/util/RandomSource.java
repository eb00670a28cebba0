// Plain stand-in for the game's net.minecraft.util.RandomSource, written from this mod's calls.
package net.minecraft.util;

import java.util.Random;

/** A seedable source of random numbers; block models pick their parts with it. */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }
}
