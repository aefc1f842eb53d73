// Stand-in for Minecraft's MobEffects: the status effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Status effect holders. */
public final class MobEffects {
    public static final Holder<MobEffect> DIG_SPEED = effect("haste");
    public static final Holder<MobEffect> DIG_SLOWDOWN = effect("mining_fatigue");

    private MobEffects() {}

    private static Holder<MobEffect> effect(String path) {
        return new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT,
                ResourceLocation.fromNamespaceAndPath("minecraft", path)));
    }
}
