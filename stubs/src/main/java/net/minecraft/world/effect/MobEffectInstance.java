// Stand-in for Minecraft's MobEffectInstance: an effect on an entity, with its level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An active effect; amplifier 0 is level I. */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int amplifier) {
        this.effect = effect;
        this.amplifier = amplifier;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getAmplifier() { return amplifier; }
}
