// Stand-in for Minecraft's Heightmap: the kinds of per-column height the level answers.
package net.minecraft.world.level.levelgen;

/** Heightmaps. */
public final class Heightmap {
    private Heightmap() {}

    /** Heightmap kinds; WORLD_SURFACE counts every non-air block. */
    public enum Types { WORLD_SURFACE }
}
