// Stand-in for Minecraft's Registry: the entries of one kind (items, menu types, triggers) by id.
package net.minecraft.core;

/** A registry; the mod's entries reach it through DeferredRegister. */
public interface Registry<T> {
}
