// Stand-in for Minecraft's Registry: the entries of one kind (items, menu types, triggers) by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry; the mod's entries reach it through DeferredRegister. */
public interface Registry<T> {
    /** The id of an entry, or null when it is not in this registry. */
    ResourceLocation getKey(T value);

    /** Adds an entry under {@code id}. */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).add(id, value);
        return value;
    }
}
