/*
 * Checks how awards queued on the relay for a player are handled when that player logs in. One
 * relay is started for the whole class, and its URL is published through the dungeontrain.relayUrl
 * system property. logIn queues three awards, posts the login event and runs server tasks until a
 * condition chosen by each test holds. On a clean run only the known, finished advancement is
 * granted and drained. On a cheated run nothing is granted and all three awards stay pending. The
 * last test calls applyTo directly for an advancement the player already holds.
 */
package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.net.relay.AdvancementAwardClient;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import relay.StandInRelay;

import static org.junit.jupiter.api.Assertions.*;

/** Relay awards fetched at login: granted and drained on a clean run, held on a cheated one. */
class AdvancementAwardsTest {
    /**
     * Shared by every test in the class; the relay keeps pending awards per player UUID, so each
     * test reads only its own player's awards.
     */
    private static StandInRelay relay;

    @BeforeAll
    static void startRelay() throws IOException {
        relay = StandInRelay.start("{}");
        // Set before any login is posted, so the award fetch that runs at login reaches this
        // relay.
        System.setProperty("dungeontrain.relayUrl", relay.url());
    }

    @AfterAll
    static void stopRelay() {
        // Cleared before the relay closes, so code running later in the same JVM is not left
        // pointing at a closed relay.
        System.clearProperty("dungeontrain.relayUrl");
        relay.close();
    }

    /** Queues the relay's awards for the player, logs them in and runs the server's tasks until {@code settled}. */
    private static void logIn(ServerPlayer player, java.util.function.BooleanSupplier settled) throws InterruptedException {
        // The three awards cover three cases: an advancement that exists, an id with no
        // advancement behind it, and an advancement the clean run must not grant.
        relay.award(player.getUUID(), "a1", "dungeontrain:test/beyond");
        relay.award(player.getUUID(), "a2", "dungeontrain:no_such");
        relay.award(player.getUUID(), "a3", "dungeontrain:test/unfinished");
        // The award result is applied through queued server work, so the loop below keeps running
        // server tasks instead of asserting straight away.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // Tries at most 50 times at 20 ms, so about one second, and stops early once settled
        // holds; running out of time does not fail here, because the assertions catch it.
        for (int i = 0; i < 50 && !settled.getAsBoolean(); i++) {
            Thread.sleep(20);
            TestWorld.server().runAllTasks();
        }
        // One more pause and pump, so that work queued just as the condition turned true also
        // finishes before the test asserts.
        Thread.sleep(100);
        TestWorld.server().runAllTasks();
    }

    @Test
    void cleanRunGrantsKnownAwardsDrainsThemAndOpensTheirTab() throws InterruptedException {
        ServerPlayer player = TestWorld.player("clean", 0, 64, 0);
        // Settled once two awards remain pending, which means a1 has been drained and the other
        // two are being held.
        logIn(player, () -> relay.pendingAwards(player.getUUID()).size() == 2);
        assertTrue(TestWorld.earned(player, "test/beyond"));
        assertTrue(TestWorld.earned(player, "test/gateway"), "the tab's gateway follows a relay grant");
        assertFalse(TestWorld.earned(player, "test/unfinished"));
        // Only a1 is drained; the unknown id and the unfinished advancement are both left pending
        // on the relay.
        assertEquals(Set.of("a2", "a3"), relay.pendingAwards(player.getUUID()).keySet());
    }

    @Test
    void cheatedRunHoldsAwardsUnacknowledged() throws InterruptedException {
        ServerPlayer player = TestWorld.player("cheater", 0, 64, 0);
        player.getPersistentData().putBoolean(RunIntegrity.CHEATED_TAG, true);
        // Nothing gets drained on a cheated run, so settling waits for the fetch itself rather
        // than for a pending count.
        logIn(player, () -> relay.awardsFetched(player.getUUID()));
        assertTrue(relay.awardsFetched(player.getUUID()));
        assertFalse(TestWorld.earned(player, "test/beyond"));
        // All three awards stay pending, including a1, which a clean run would have granted.
        assertEquals(3, relay.pendingAwards(player.getUUID()).size());
    }

    /** An award the player already holds is still drained. */
    @Test
    void alreadyHeldAwardIsDrained() {
        ServerPlayer player = TestWorld.player("holder", 0, 64, 0);
        // Earns test/beyond through the gameplay trigger first, so the award names an advancement
        // the player already has.
        ModAdvancementTriggers.GAMEPLAY_ACTION.get().trigger(player, "test_beyond");
        // applyTo returns the ids to drain; h1 is in the list even though granting it changes
        // nothing for this player.
        assertEquals(List.of("h1"), AdvancementAwards.applyTo(player,
                List.of(new AdvancementAwardClient.Award("h1", TestWorld.advancement("test/beyond").id()))));
    }
}
