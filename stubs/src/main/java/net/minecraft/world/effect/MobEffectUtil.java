// Stand-in for Minecraft's MobEffectUtil: effect questions about an entity.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

/** Effect helpers. */
public final class MobEffectUtil {
    private MobEffectUtil() {}

    /** Haste. */
    public static boolean hasDigSpeed(LivingEntity entity) { return entity.getEffect(MobEffects.DIG_SPEED) != null; }

    /**
     * The game also counts conduit power.
     */
    public static int getDigSpeedAmplification(LivingEntity entity) {
        MobEffectInstance haste = entity.getEffect(MobEffects.DIG_SPEED);
        return haste == null ? 0 : haste.getAmplifier();
    }
}
