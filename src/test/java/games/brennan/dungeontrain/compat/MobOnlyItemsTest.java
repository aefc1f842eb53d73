/*
 * Checks that items registered under the playermob namespace stay with mobs. A dying mob drops
 * only its ordinary held item, while a loose stack of the mob item refuses a survival player's
 * touch and goes to a creative one. The test kills an anonymous mob at a fixed spot and counts the
 * item entities left there. It then spawns a player on that spot and touches a fresh hammer stack
 * twice, switching game mode between the touches.
 */
package games.brennan.dungeontrain.compat;

import games.brennan.dungeontrain.TestWorld;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Mob-only (PlayerMob) items stay with mobs: out of death drops, refused at a survival player's pickup. */
class MobOnlyItemsTest {
    private static final ServerLevel LEVEL = TestWorld.level();
    /**
     * A plain Item registered under the playermob namespace when the class loads, so only its
     * registry id sets it apart from ordinary items.
     */
    private static final Item RIG_HAMMER = BuiltInRegistries.ITEM.register(
            ResourceLocation.fromNamespaceAndPath("playermob", "rig_hammer"), new Item(new Item.Properties()));

    @Test
    void dyingMobDropsOnlyItsOrdinaryItemsAndPlayersCannotTakeMobGear() {
        // The anonymous subclass gives a concrete mob with no behaviour of its own.
        Mob mob = new Mob(LEVEL) {};
        mob.setPos(4000.5, 64, 4000.5);
        ItemStack stone = new ItemStack(Blocks.STONE.asItem());
        // The main hand holds the mob-only hammer and the off hand holds ordinary stone, so one
        // death covers both outcomes.
        mob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(RIG_HAMMER));
        mob.setItemInHand(InteractionHand.OFF_HAND, stone);
        LEVEL.addFreshEntity(mob);
        mob.die();
        // The main hand ends empty, so the hammer is taken off the mob, not merely left out of the
        // drop.
        assertTrue(mob.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // Exactly one stone item entity at the mob's own position; filtering by position keeps
        // other items in the shared level out of the count.
        assertEquals(1, LEVEL.getEntities().stream().filter(e -> e instanceof ItemEntity i
                && i.position().equals(mob.position()) && i.getItem().getItem() == stone.getItem()).count());
        // No hammer entity anywhere in the level, so it is not dropped at some other spot either.
        assertFalse(LEVEL.getEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.getItem().getItem() == RIG_HAMMER));

        ServerPlayer player = TestWorld.player("looter", 4000.5, 64, 4000.5);
        ItemEntity hammer = new ItemEntity(LEVEL, 4000.5, 64, 4000.5, new ItemStack(RIG_HAMMER));
        LEVEL.addFreshEntity(hammer);
        // Calls the pickup touch directly instead of waiting for ticks.
        hammer.playerTouch(player);
        // Refusal needs both checks to hold: the entity is still alive and the inventory is still
        // empty.
        assertTrue(hammer.isAlive() && player.getInventory().isEmpty(), "refused in survival");
        player.setCreative(true);
        hammer.playerTouch(player);
        // The same touch in creative mode consumes the entity.
        assertFalse(hammer.isAlive(), "a creative player takes it");
        // Takes the player off the server list so later tests see no extra online player.
        TestWorld.server().getPlayerList().getPlayers().remove(player);
    }
}
