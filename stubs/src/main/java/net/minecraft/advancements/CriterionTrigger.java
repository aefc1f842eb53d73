// Stand-in for Minecraft's CriterionTrigger: a kind of advancement criterion that game code fires.
package net.minecraft.advancements;

/** A criterion trigger, registered in the trigger registry. */
public interface CriterionTrigger<T> {
}
