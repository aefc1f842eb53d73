// Stand-in for Minecraft's LivingEntity: an entity with health, hands and equipment.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/** A living entity. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }

    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    /**
     * Hands sit apart from equipment here; in the game MAINHAND and OFFHAND are the hands.
     */
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    /** The hand swung last, or null. */
    public InteractionHand swingingArm;

    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }

    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    public void swing(InteractionHand hand) { swingingArm = hand; }

    public void addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    /** Pushes against (x, z): half the old horizontal motion is kept; on the ground it lifts a little. */
    public void knockback(double strength, double x, double z) {
        if (strength <= 0.0) {
            return;
        }
        double length = Math.sqrt(x * x + z * z);
        Vec3 old = getDeltaMovement();
        // A zero direction has nothing to push along, as the game's normalising gives a zero vector.
        double push = length < 1.0E-4 ? 0.0 : strength / length;
        setDeltaMovement(new Vec3(old.x / 2.0 - x * push,
                onGround() ? Math.min(0.4, old.y / 2.0 + strength) : old.y,
                old.z / 2.0 - z * push));
    }

    /** What the entity holds drops where it stood, after {@link LivingDropsEvent} listeners. */
    public void die() {
        // Only held items drop, and removal is immediate, unlike the game.
        List<ItemEntity> drops = new ArrayList<>();
        for (InteractionHand hand : InteractionHand.values()) {
            if (!getItemInHand(hand).isEmpty()) {
                drops.add(new ItemEntity(level(), getX(), getY(), getZ(), getItemInHand(hand).copy()));
            }
        }
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, drops));
        drops.forEach(level()::addFreshEntity);
        discard();
    }
}
