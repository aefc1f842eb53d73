// Stand-in for Minecraft's Item: a kind of item, with the hooks a stack hands on to it.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

/** An item type. */
public class Item {
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxDamage = properties.durability;
    }

    /** Uses before the item breaks; 0 for items that do not wear. */
    public int getMaxDamage() { return maxDamage; }

    /** Mining speed on the block; 1 for anything but a matching tool. */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    /** Whether mining the block with this item drops it; plain items are no tool. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    /** Called when the stack hits {@code target}; true when the hit counts as a use. */
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /** Whether the stack glints. */
    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    /** Adds lines to the stack's tooltip; a plain item adds none. */
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // A plain item has nothing to add beyond its name.
    }

    /** Item settings. */
    public static class Properties {
        private int durability;

        public Properties durability(int uses) {
            this.durability = uses;
            return this;
        }
    }

    /** What a tooltip is built in (the level's registries, in the game). */
    public interface TooltipContext {
    }
}
