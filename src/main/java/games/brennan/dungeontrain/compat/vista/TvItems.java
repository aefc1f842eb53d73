package games.brennan.dungeontrain.compat.vista;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The Vista mod's TV items, known by id so the mod needs no Vista classes: any {@code vista} item
 * whose name ends in {@code tv} (the plain TV and its coloured kinds).
 */
public final class TvItems {

    private static final String NAMESPACE = "vista";

    private TvItems() {}

    /** True for a stack holding one of Vista's TVs. */
    public static boolean isTv(ItemStack stack) {
        if (stack.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && id.getNamespace().equals(NAMESPACE) && id.getPath().endsWith("tv");
    }
}
