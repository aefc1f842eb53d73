/*
 * Tests lag reporting end to end against StandInRelay. The relay serves an empty config and a
 * release feed. System properties point the client at the relay, the update feed and a temporary
 * game directory holding a latest.log. The test joins a world, pushes the join time past the grace
 * period, and waits for the version gate. It then freezes a thread named "Render thread" for real,
 * waits for the chat prompt, and runs the command behind the prompt's click. Last it checks the
 * bug report the relay received, and that running the same prompt a second time reports it
 * expired.
 */
package games.brennan.dungeontrain.client.perf;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import games.brennan.dungeontrain.client.ClientHarness;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import relay.StandInRelay;

import static org.junit.jupiter.api.Assertions.*;

/** A real render-thread freeze, seen by the watchdog, prompted in chat and sent through the relay stand-in. */
class LagReportPromptTest {

    /**
     * Shared by the whole class: the log file is written once in start.
     */
    @TempDir
    static Path gameDir;

    private static StandInRelay relay;

    @BeforeAll
    static void start() throws Exception {
        relay = StandInRelay.start("{}");
        // The feed's latest release makes the version gate measure this build against 1.4.0.
        relay.release("1.21.1", "1.4.0");
        System.setProperty("dungeontrain.relayUrl", relay.url());
        System.setProperty("dungeontrain.updateFeedUrl", relay.url() + "/update.json");
        Files.createDirectories(gameDir.resolve("logs"));
        // The report's logs list is checked later to name only this file.
        Files.writeString(gameDir.resolve("logs/latest.log"), "[Render thread/INFO]: the freeze began here\n");
        System.setProperty("dungeontrain.gameDir", gameDir.toString());
    }

    @AfterAll
    static void stop() {
        // Properties and static client fields are cleared so no later test reaches this relay or
        // this player.
        System.clearProperty("dungeontrain.relayUrl");
        System.clearProperty("dungeontrain.updateFeedUrl");
        System.clearProperty("dungeontrain.gameDir");
        relay.close();
        Minecraft mc = Minecraft.getInstance();
        mc.player = null;
        mc.level = null;
        mc.setConnection(null);
        // PacketDistributor.serverPlayer is static, so it is reset here along with the client's
        // player, level and connection.
        PacketDistributor.serverPlayer = null;
        mc.gui.getChat().messages().clear();
    }

    @Test
    void inWorldFreezePromptsAndSendHandsLogsAndSpecsToTheRelay() throws Exception {
        Minecraft mc = ClientHarness.start();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, new GameProfile(UUID.randomUUID(), "Dev"));
        mc.setConnection(new ClientPacketListener());
        // The server-side player gets the client player's UUID, the same UUID the report's player
        // field is checked against.
        PacketDistributor.serverPlayer = new ServerPlayer(StandInLauncher.start(Dist.CLIENT, false).server().overworld(),
                new GameProfile(mc.player.getUUID(), "Dev"));
        // The login event comes before joinedAt is backdated, so the backdated value is the one
        // left in place.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        // Joined eleven minutes ago: past the grace that covers world-load freezes.
        var joinedAt = LagReportPrompt.class.getDeclaredField("joinedAt");
        // joinedAt is a static field, hence the null receiver. Eleven minutes is past the
        // ten-minute grace that shouldPrompt checks.
        joinedAt.setAccessible(true);
        joinedAt.setLong(null, System.currentTimeMillis() - 11 * 60_000L);
        ClientHarness.await(LagReportVersionGate::enabled); // 1.0.0 is within reach of the feed's 1.4.0

        // A render thread of its own, so the watchdog stops when it ends.
        CountDownLatch recovered = new CountDownLatch(1);
        CountDownLatch prompted = new CountDownLatch(1);
        Thread render = new Thread(() -> {
            // One frame before the freeze and one after, so the gap between frames spans the 2600
            // ms sleep.
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
            ClientCommandHandler.runCommand("dt-client-freeze 2600");
            mc.runAllTasks(); // the queued sleep: this thread freezes
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
            recovered.countDown();
            try {
                // The thread stays alive until the prompt is seen, bounded at ten seconds.
                prompted.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // the test is over either way
            }
        }, "Render thread");
        render.start();
        // The freeze ended, then the prompt is awaited; only after that may the render thread
        // finish.
        assertTrue(recovered.await(10, TimeUnit.SECONDS));
        ClientHarness.await(() -> ClientHarness.lastChat().startsWith("The game froze"));
        prompted.countDown();
        // The prompt is the last chat message. Its second sibling carries a click event whose
        // value is a slash command; substring(1) drops the slash for runCommand.
        Component prompt = mc.gui.getChat().messages().get(mc.gui.getChat().messages().size() - 1);
        String send = prompt.getSiblings().get(1).getStyle().getClickEvent().getValue();

        ClientCommandHandler.runCommand(send.substring(1));
        assertEquals("Sending your lag report. Thank you!", ClientHarness.lastChat());
        ClientHarness.await(() -> !relay.bugReports().isEmpty());
        JsonObject report = relay.bugReports().get(0);
        assertEquals("Lag", report.get("label").getAsString());
        assertEquals(mc.player.getUUID().toString(), report.get("player").getAsString());
        // (?s) lets .* cross lines. The first line reports a freeze between 2600 and 2999 ms, and
        // a Java line follows later.
        assertTrue(report.get("spec").getAsString().matches("(?s)Detected client freeze: ~2[6-9]\\d\\d ms\\n.*Java: .*"));
        assertEquals(List.of("latest.log"), report.getAsJsonArray("logs").asList().stream()
                .map(l -> l.getAsJsonObject().get("name").getAsString()).toList());

        // A prompt can be sent only once; running the same command again gets the expiry message.
        ClientCommandHandler.runCommand(send.substring(1)); // the same prompt again
        assertEquals("That lag prompt has expired.", ClientHarness.lastChat());
    }
}
