// Stand-in for Minecraft's Advancement: an advancement's definition.
package net.minecraft.advancements;

/** An advancement's definition. */
public record Advancement() {
}
