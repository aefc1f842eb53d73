// Stand-in for Minecraft's Registry: the entries of one kind (items, menu types, triggers) by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry; the mod's entries reach it through DeferredRegister. */
public interface Registry<T> {
    /** The entry registered under {@code id}, or null. */
    T get(ResourceLocation id);

    /** The id an entry was registered under, or null when it was not. */
    ResourceLocation getKey(T value);

    /** Adds {@code value} under {@code id} to {@code registry}. */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
