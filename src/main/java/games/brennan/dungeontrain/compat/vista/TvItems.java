package games.brennan.dungeontrain.compat.vista;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** The Vista mod's TV items, known by id so no Vista classes are needed: {@code vista} items ending in {@code tv}. */
public final class TvItems {

    private static final String NAMESPACE = "vista";

    private TvItems() {}

    public static boolean isTv(ItemStack stack) {
        if (stack.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Matching is by suffix only, so any vista item path ending in "tv" counts.
        return id != null && id.getNamespace().equals(NAMESPACE) && id.getPath().endsWith("tv");
    }
}
