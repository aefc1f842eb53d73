package games.brennan.dungeontrain.compat;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Other mods' content kept out of players' hands: PlayerMob's items are gear for its mobs only. */
public final class DisabledModContent {
    private static final Set<String> MOB_ONLY_NAMESPACES = Set.of("playermob");

    private DisabledModContent() {}

    public static boolean isMobOnlyItem(ItemStack stack) {
        // An empty stack never counts as mob-only.
        if (stack.isEmpty()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Matches by namespace, so every item of that mod counts.
        return id != null && MOB_ONLY_NAMESPACES.contains(id.getNamespace());
    }
}
