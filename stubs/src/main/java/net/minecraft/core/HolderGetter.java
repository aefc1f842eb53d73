// Stand-in for Minecraft's HolderGetter: looks registry entries up by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Hands out holders of one registry by key. */
public interface HolderGetter<T> {
    Holder.Reference<T> getOrThrow(ResourceKey<T> key);
}
