// Stand-in for Minecraft's HolderLookup: access to the data-driven registries (enchantments, ...).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Lookups of registry entries. */
public interface HolderLookup<T> extends HolderGetter<T> {
    /** A lookup of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {}

    /** The lookups of every registry; each hands out a reference for any key of its registry. */
    interface Provider {
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
            return key -> java.util.Optional.of(new Holder.Reference<>(key));
        }
    }
}
