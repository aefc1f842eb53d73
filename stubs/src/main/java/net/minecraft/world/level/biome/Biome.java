// Stand-in for Minecraft's Biome: a biome, named only in biome sets here.
package net.minecraft.world.level.biome;

/** A biome. */
public class Biome {
}
