// Stand-in for Minecraft's Fluid: a kind of fluid, named only in fluid tags here.
package net.minecraft.world.level.material;

/** A fluid type. */
public abstract class Fluid {
}
