// Stand-in for Minecraft's ClientLevel: the client's copy of the level it is in.
package net.minecraft.client.multiplayer;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The client's level. */
public class ClientLevel extends Level {
    @Override
    public boolean isClientSide() { return true; }

    /** Blocks are looked up by id, as {@link #holderLookup} does. */
    @Override
    public RegistryAccess registryAccess() {
        return new RegistryAccess() {
            @Override
            public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
                if ((Object) registry != Registries.BLOCK) return RegistryAccess.super.lookupOrThrow(registry);
                HolderGetter<T> blocks = holderLookup(registry);
                return blocks::get;
            }
        };
    }
}
