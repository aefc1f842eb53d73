/*
 * Tests the dev-only client freeze. The dt-client-freeze command queues a sleep that runs only
 * when the client drains its task queue, and values above 60000 ms are refused. The
 * dungeontrain.clientFreezeMs property fires one freeze of that length after 12,200 ticks in a
 * world, once per session, tracked by static fields that the test resets first.
 */
package games.brennan.dungeontrain.client.perf;

import games.brennan.dungeontrain.client.ClientHarness;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.neoforge.client.ClientCommandHandler;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static games.brennan.dungeontrain.client.ClientHarness.ticks;
import static org.junit.jupiter.api.Assertions.*;

/** The dev-only freeze: the client command and the one-shot property seam. */
class ClientFreezeCommandTest {

    @AfterEach
    void clearChat() {
        // The chat is shared across tests, so it is cleared to keep lastChat down to the current
        // test's messages.
        Minecraft.getInstance().gui.getChat().messages().clear();
    }

    /** The command. */
    @Test
    void commandQueuesASleepOnTheClientThreadWithinItsRange() {
        Minecraft mc = ClientHarness.start();
        assertTrue(ClientCommandHandler.runCommand("dt-client-freeze 60"));
        assertEquals("Freezing the render thread for 60 ms", ClientHarness.lastChat());
        // The sleep runs while runAllTasks drains the queue, not when the command is issued.
        assertTrue(drainMillis(mc) >= 60);

        // 60001 fails argument parsing, so nothing is queued and the drain stays short.
        ClientCommandHandler.runCommand("dt-client-freeze 60001");
        assertTrue(ClientHarness.lastChat().startsWith("Integer must not be more than 60000"));
        assertTrue(drainMillis(mc) < 60);
    }

    /** The seam. */
    @Test
    void seamFreezesOnceAfterItsDelayInWorld() {
        Minecraft mc = ClientHarness.start();
        ClientHarness.setStatic(ClientFreezeCommand.class, "seamFired", false); // a new session
        // Both the fired flag and the in-world tick count are reset so the seam starts from zero.
        ClientHarness.setStatic(ClientFreezeCommand.class, "seamTicksInWorld", 0);
        System.setProperty("dungeontrain.clientFreezeMs", "80");
        mc.level = new ClientLevel();
        try {
            // With 12,199 in-world ticks, no freeze is due yet; the 12,200th queues it.
            ticks(12_199); // one short of the seam's delay
            assertTrue(drainMillis(mc) < 80);
            ticks(1);
            assertTrue(drainMillis(mc) >= 80);
            // A second full delay queues nothing, since the fired flag stays set.
            ticks(12_200);
            assertTrue(drainMillis(mc) < 80); // fired once per session
        } finally {
            mc.level = null;
            System.clearProperty("dungeontrain.clientFreezeMs");
        }
    }

    /**
     * Times how long the client's queued tasks take to run, converting nanoseconds to whole
     * milliseconds.
     */
    private static long drainMillis(Minecraft mc) {
        long start = System.nanoTime();
        mc.runAllTasks();
        return (System.nanoTime() - start) / 1_000_000L;
    }
}
