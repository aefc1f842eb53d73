package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.compat.EchoIdentity;
import games.brennan.dungeontrain.event.EchoSlimeRescueEvents.RescueDecision;
import games.brennan.dungeontrain.item.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The knockback slime's hit, and the Echo rescue it can start, through the registered item and triggers. */
class EchoSlimeRescueEventsTest {

    @Test
    void slimeHitKnocksTheEchoOffAndItsLandingOnTheDeckIsARescue() {
        TestWorld.carriage(6002, 63, 6000, 4, 1);
        ServerPlayer player = TestWorld.player("rescuer", 6000.5, 64, 6000.5);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.KNOCKBACK_SLIME.get(), 2));
        // Tagged with the player's UUID as owner so the hit treats it as that player's Echo.
        LivingEntity echo = new LivingEntity(TestWorld.level()) {};
        echo.getPersistentData().putUUID(EchoIdentity.OWNER_TAG, player.getUUID());
        echo.setPos(6000.5, 64, 6001.5);
        TestWorld.level().addFreshEntity(echo);

        player.attack(echo);
        // Facing south (yaw 0): pushed +z at strength 5; one slime used up.
        assertEquals(new Vec3(0, 0, 5), echo.getDeltaMovement());
        assertTrue(echo.hurtMarked);
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(TestWorld.earned(player, "knockback_slime_hit"));

        // A tick while the Echo is still in the air must not count as the rescue.
        TestWorld.server().tickServer();
        assertFalse(TestWorld.earned(player, "knockback_slime_echo_rescue"), "still airborne");
        // Set down on the carriage and grounded, so the next tick sees a landing on the deck.
        echo.setPos(6003.5, 64, 6000.5);
        echo.setOnGround(true);
        TestWorld.server().tickServer();
        assertTrue(TestWorld.earned(player, "knockback_slime_echo_rescue"));
        echo.discard();
        // Taken off the shared server's list so later tests do not meet this player.
        TestWorld.server().getPlayerList().getPlayers().remove(player);
    }

    /** Rescue steps: a lost slime, the twin space and a landing off the train drop the rescue. */
    @Test
    void rescueStepsDropOnLoss() {
        // Each row drops the rescue for one of the three losses named above.
        assertEquals(RescueDecision.DROP, EchoSlimeRescueEvents.step(null, true, false));
        assertEquals(RescueDecision.DROP, EchoSlimeRescueEvents.step(true, true, true));
        assertEquals(RescueDecision.DROP, EchoSlimeRescueEvents.step(false, true, false));
    }
}
