package games.brennan.dungeontrain.compat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/**
 * Keeps mob-only items (see {@link DisabledModContent#isMobOnlyItem}) away from
 * players.
 *
 * <p>Three layers: (1) a dying mob's hands are emptied of mob-only items before its
 * drops are collected; (2) any remaining drop of a mob-only item is removed from the
 * {@link LivingDropsEvent} list; (3) non-creative players are refused pickup of any
 * mob-only item entity that still exists.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class MobOnlyItems {
    private MobOnlyItems() {}

    /**
     * Runs first so the emptied hands are seen by every later listener, before any drop list built
     * from held items is settled.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDropsEmptyHands(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        for (InteractionHand hand : InteractionHand.values()) {
            if (DisabledModContent.isMobOnlyItem(entity.getItemInHand(hand))) {
                entity.setItemInHand(hand, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Runs last so drops added by other listeners at normal priority are filtered too.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDrops(LivingDropsEvent event) {
        event.getDrops().removeIf(drop -> DisabledModContent.isMobOnlyItem(drop.getItem()));
    }

    @SubscribeEvent
    public static void onPickup(ItemEntityPickupEvent.Pre event) {
        // Only survival and adventure players are blocked; a creative player takes the item as
        // usual.
        if (event.getPlayer().isCreative()) {
            // Creative players may pick these up.
            return;
        }
        if (DisabledModContent.isMobOnlyItem(event.getItemEntity().getItem())) {
            // FALSE refuses the pickup outright; the item entity stays in the world.
            event.setCanPickup(TriState.FALSE);
        }
    }
}
