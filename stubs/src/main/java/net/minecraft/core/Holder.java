// Stand-in for Minecraft's Holder: a reference to a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry entry reference; references are equal when their (interned) keys are. */
public interface Holder<T> {
    /** The entry named by {@code key}. */
    record Reference<T>(ResourceKey<T> key) implements Holder<T> {}
}
