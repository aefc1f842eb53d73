// Stand-in for Minecraft's AdvancementHolder: an advancement with its id.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** An advancement by id; compared by id, as the game does. */
public record AdvancementHolder(ResourceLocation id, Advancement value) {
    @Override
    public boolean equals(Object o) {
        return o instanceof AdvancementHolder other && other.id.equals(id);
    }

    @Override
    public int hashCode() { return id.hashCode(); }
}
