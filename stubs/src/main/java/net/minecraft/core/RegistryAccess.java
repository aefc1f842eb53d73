// Stand-in for Minecraft's RegistryAccess: the registries a level reads entries from.
package net.minecraft.core;

/** Registry access; the stand-in's single instance serves every registry by key. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {};
}
