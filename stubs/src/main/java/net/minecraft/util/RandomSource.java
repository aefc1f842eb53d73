// Stand-in for Minecraft's RandomSource: the game's random number source.
package net.minecraft.util;

import java.util.Random;

/** Random numbers. */
public interface RandomSource {
    /** A value in {@code [0, bound)}. */
    int nextInt(int bound);

    /** A seeded source. */
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return random::nextInt;
    }
}
