package games.brennan.dungeontrain.compat;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Content of other mods that Dungeon Train keeps out of players' hands. The PlayerMob mod's items are
 * gear for its player-mobs: mobs carry them, players may not.
 */
public final class DisabledModContent {
    /** Namespaces whose items only mobs may hold. */
    private static final Set<String> MOB_ONLY_NAMESPACES = Set.of("playermob");

    private DisabledModContent() {}

    public static boolean isMobOnlyItem(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && MOB_ONLY_NAMESPACES.contains(id.getNamespace());
    }
}
