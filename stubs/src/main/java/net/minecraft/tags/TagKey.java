// Stand-in for Minecraft's TagKey: the name of a tag of some registry's entries.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag's registry and id. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {}
