// Stand-in for Minecraft's Holder: a reference to a registry entry.
package net.minecraft.core;

/** A registry entry as held by reference. */
public interface Holder<T> {
    T value();

    /** A holder of an entry found by its key. */
    final class Reference<T> implements Holder<T> {
        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() { return value; }
    }
}
