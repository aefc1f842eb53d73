// Stand-in for Minecraft's BuiltInRegistries: the game's registries of fixed content.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

/** The built-in registries the mod reads. */
public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new MappedRegistry<>();

    private BuiltInRegistries() {}
}
