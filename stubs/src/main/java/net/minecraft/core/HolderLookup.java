// Stand-in for Minecraft's HolderLookup: access to the data-driven registries (enchantments, ...).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Lookups of registry entries. */
public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {}

    /** Every registry's lookup; each hands out a reference for any key. */
    interface Provider {
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
            // Every key resolves, unlike the game.
            return key -> java.util.Optional.of(new Holder.Reference<>(key));
        }
    }
}
