// Stand-in for Minecraft's HeightProvider: picks a y for a feature or structure.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;

/** A height picker. */
public abstract class HeightProvider {
    public abstract int sample(RandomSource random);
}
