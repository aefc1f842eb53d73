// Stand-in for Minecraft's Enchantment: an enchantment kind, reached through its holder.
package net.minecraft.world.item.enchantment;

/** An enchantment type. */
public class Enchantment {
}
