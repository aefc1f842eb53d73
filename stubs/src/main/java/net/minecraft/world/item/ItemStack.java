// Stand-in for Minecraft's ItemStack: a count of one item, with wear and enchantments.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.state.BlockState;

/** A mutable stack; empty once its count reaches 0. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void shrink(int amount) { count -= amount; }

    public int getDamageValue() { return damage; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player p && p.isCreative())) {
            shrink(amount);
        }
    }

    /** A worn-out stack breaks; creative players wear nothing. */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // The slot argument is ignored here, and neither Unbreaking nor a break effect applies,
        // unlike Minecraft, where a stack that breaks also plays its break effect for that slot.
        if (item.getMaxDamage() <= 0 || entity instanceof Player p && p.isCreative()) {
            return;
        }
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public boolean hurtEnemy(LivingEntity target, LivingEntity attacker) {
        return item.hurtEnemy(this, target, attacker);
    }

    public float getDestroySpeed(BlockState state) { return item.getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(BlockState state) { return item.isCorrectToolForDrops(this, state); }

    public void enchant(Holder<Enchantment> enchantment, int level) { enchantments.put(enchantment, level); }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    public boolean isEnchanted() { return !enchantments.isEmpty(); }

    @Override
    public String toString() { return count + " " + item; }
}
