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

    /** 0 for items that do not wear. */
    public int getMaxDamage() { return maxDamage; }

    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    /** A plain item adds no tooltip lines. */
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
    }

    public static class Properties {
        private int durability;

        public Properties durability(int uses) {
            // Unlike the game, durability does not also cap the stack at one.
            this.durability = uses;
            return this;
        }
    }

    public interface TooltipContext {
    }
}
