// Stand-in for Minecraft's Holder: a reference to a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry entry as held by reference. */
public interface Holder<T> {
    T value();

    /**
     * The entry named by {@code key}; its value is known when it was looked up in a registry that holds
     * it. References are equal when their (interned) keys are.
     */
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
