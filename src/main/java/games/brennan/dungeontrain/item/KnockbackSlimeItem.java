package games.brennan.dungeontrain.item;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;
import games.brennan.dungeontrain.event.EchoSlimeRescueEvents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * The Knockback Slime. Swung like a Knockback X weapon: each hit knocks the
 * target back hard in the attacker's facing direction, and the slime is
 * consumed in the strike.
 */
public class KnockbackSlimeItem extends Item {

    /** Knockback level this item behaves like (shown as X in the tooltip). */
    public static final int KNOCKBACK_LEVEL = 10;

    /** Gameplay action key reported to the advancement trigger when a hit lands. */
    public static final String HIT_ADVANCEMENT_ACTION = "knockback_slime_hit";

    /** Knockback strength per level. */
    private static final float STRENGTH_PER_LEVEL = 0.5F;

    public KnockbackSlimeItem(Item.Properties properties) {
        super(properties);
    }

    /** Knockback strength applied to a hit target. */
    public static double knockbackStrength() {
        // With 0.5 per level and level 10 the strength is 5.0; changing either constant changes
        // every hit.
        return STRENGTH_PER_LEVEL * KNOCKBACK_LEVEL;
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The client returns early, so knockback, the advancement, the rescue record and the stack
        // consumption all happen only on the server.
        if (attacker.level().isClientSide()) return true;
        // The yaw is in degrees; this converts it to radians for the sine and cosine below.
        float yawRad = attacker.getYRot() * (float) (Math.PI / 180.0);
        // The knockback call pushes the target away from the given direction, so sin(yaw) and
        // -cos(yaw) send it forward along the attacker's facing.
        target.knockback(knockbackStrength(),
            Mth.sin(yawRad),
            -Mth.cos(yawRad));
        // Sets the hurtMarked flag so the new velocity is sent to clients.
        target.hurtMarked = true;
        // Grant the hit advancement and record the hit for echo slime rescue.
        if (attacker instanceof ServerPlayer sp) {
            grantHitAdvancement(sp);
            EchoSlimeRescueEvents.recordSlimeHit(sp, target);
        }
        // One slime is used up per hit; this runs for any attacker, not just players.
        stack.consume(1, attacker);
        return true;
    }

    private static void grantHitAdvancement(ServerPlayer sp) {
        ModAdvancementTriggers.GAMEPLAY_ACTION.get()
            .trigger(sp, HIT_ADVANCEMENT_ACTION);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip,
                                TooltipFlag flag) {
        // The level 10 translation key is fixed here; it does not follow KNOCKBACK_LEVEL if that
        // constant changes.
        tooltip.add(Component.translatable(
                "enchantment.minecraft.knockback")
            .append(" ")
            .append(Component.translatable("enchantment.level.10"))
            .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(
            "item.dungeontrain.knockback_slime.tooltip")
            .withStyle(ChatFormatting.DARK_GRAY));
    }
}
