// Stand-in for Minecraft's HolderSet: a set of registry entries, such as the biomes a structure may use.
package net.minecraft.core;

/** A set of holders. */
public interface HolderSet<T> {
    boolean contains(Holder<T> holder);
}
