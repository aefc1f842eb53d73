// Stand-in for Minecraft's TooltipFlag: whether a tooltip shows advanced details.
package net.minecraft.world.item;

/** Tooltip detail level. */
public interface TooltipFlag {
}
