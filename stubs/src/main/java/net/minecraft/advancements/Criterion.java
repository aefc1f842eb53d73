// Stand-in for Minecraft's Criterion: one condition of an advancement, a trigger with its conditions.
package net.minecraft.advancements;

/** A criterion: met when {@code trigger} fires with an event matching {@code triggerInstance}. */
public record Criterion<T>(CriterionTrigger<T> trigger, T triggerInstance) {}
