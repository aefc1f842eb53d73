// Stand-in for Minecraft's MobEffect: a status effect kind, reached through its holder.
package net.minecraft.world.effect;

/** A status effect type. */
public class MobEffect {
}
