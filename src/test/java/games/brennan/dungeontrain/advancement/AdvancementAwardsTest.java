package games.brennan.dungeontrain.advancement;

import com.sun.net.httpserver.HttpServer;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.net.relay.AdvancementAwardClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Relay awards fetched at login: granted and drained on a clean run, held on a cheated one. */
class AdvancementAwardsTest {
    private static final String AWARDS = """
            {"awards": [{"id": "a1", "adv": "dungeontrain:test/beyond"}, {"id": "a2", "adv": "dungeontrain:no_such"},
                        {"id": "a3", "adv": "dungeontrain:test/unfinished"}]}""";
    private static final Map<String, String> FETCHED = new ConcurrentHashMap<>();
    private static final Map<String, String> ACKED = new ConcurrentHashMap<>();
    private static HttpServer relay;

    @BeforeAll
    static void startRelay() throws IOException {
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/advancements/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (path[3].equals("ack") ? "{}" : AWARDS).getBytes(StandardCharsets.UTF_8);
            (path[3].equals("ack") ? ACKED : FETCHED).put(path[2], body);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        relay.start();
        System.setProperty("dungeontrain.relayUrl", "http://127.0.0.1:" + relay.getAddress().getPort());
    }

    @AfterAll
    static void stopRelay() {
        System.clearProperty("dungeontrain.relayUrl");
        relay.stop(0);
    }

    private static boolean done(ServerPlayer player, String path) {
        return player.getAdvancements().getOrStartProgress(TestWorld.server().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("dungeontrain", path))).isDone();
    }

    /** Logs the player in and runs the server's tasks until the relay saw the fetch (and an ack, if one comes). */
    private static void logIn(ServerPlayer player, boolean expectAck) throws InterruptedException {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        String id = player.getUUID().toString();
        for (int i = 0; i < 250 && (!FETCHED.containsKey(id) || expectAck && !ACKED.containsKey(id)); i++) {
            Thread.sleep(20);
            TestWorld.server().runAllTasks();
        }
        Thread.sleep(100);
        TestWorld.server().runAllTasks();
    }

    @Test
    void cleanRunGrantsKnownAwardsDrainsThemAndOpensTheirTab() throws InterruptedException {
        ServerPlayer player = TestWorld.player("clean", 0, 64, 0);
        logIn(player, true);
        assertTrue(done(player, "test/beyond"));
        assertTrue(done(player, "test/gateway"), "the tab's gateway follows a relay grant");
        assertFalse(done(player, "test/unfinished"));
        assertEquals("{\"ids\":[\"a1\"]}", ACKED.get(player.getUUID().toString()));
    }

    @Test
    void cheatedRunHoldsAwardsUnacknowledged() throws InterruptedException {
        ServerPlayer player = TestWorld.player("cheater", 0, 64, 0);
        player.getPersistentData().putBoolean(RunIntegrity.CHEATED_TAG, true);
        logIn(player, false);
        assertTrue(FETCHED.containsKey(player.getUUID().toString()));
        assertFalse(done(player, "test/beyond"));
        assertNull(ACKED.get(player.getUUID().toString()));
    }

    @Test
    void alreadyHeldAwardIsDrainedButAnUnfinishedOneStaysPending() {
        ServerPlayer player = TestWorld.player("holder", 0, 64, 0);
        ModAdvancementTriggers.GAMEPLAY_ACTION.get().trigger(player, "test_beyond");
        List<AdvancementAwardClient.Award> awards = List.of(
                new AdvancementAwardClient.Award("h1", ResourceLocation.fromNamespaceAndPath("dungeontrain", "test/beyond")),
                new AdvancementAwardClient.Award("h2", ResourceLocation.fromNamespaceAndPath("dungeontrain", "test/unfinished")));
        assertEquals(List.of("h1"), AdvancementAwards.applyTo(player, awards));
    }
}
