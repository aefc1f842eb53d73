// Stand-in for Minecraft's Registry: the entries of one kind (items, menu types, triggers) by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry; the mod's entries reach it through DeferredRegister. */
public interface Registry<T> {
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
