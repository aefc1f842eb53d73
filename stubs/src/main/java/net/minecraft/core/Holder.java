// Stand-in for Minecraft's Holder: a reference to a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry entry as held by reference. */
public interface Holder<T> {
    T value();

    /** The entry named by {@code key}; the value is known when a registry holding it was asked. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        public Reference(ResourceKey<T> key) {
            this(key, null);
        }

        @Override
        public boolean equals(Object o) { return o instanceof Reference<?> r && r.key == key; }

        @Override
        public int hashCode() { return System.identityHashCode(key); }
    }
}
