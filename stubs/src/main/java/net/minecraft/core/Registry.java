// Stand-in for Minecraft's Registry: the entries of one kind (items, menu types, triggers) by id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

/** A registry; the mod's entries reach it through DeferredRegister. */
public interface Registry<T> {

    /** The entry registered under {@code id}, or null. */
    T get(ResourceLocation id);

    /** The id {@code value} was registered under, or null. */
    ResourceLocation getKey(T value);
}
