package games.brennan.dungeontrain.client.perf;

import games.brennan.dungeontrain.client.ClientHarness;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The dev-only freeze: the client command and the one-shot property seam. */
class ClientFreezeCommandTest {

    @AfterEach
    void clearChat() {
        Minecraft.getInstance().gui.getChat().messages().clear();
    }

    @Test
    void commandQueuesASleepOnTheClientThreadWithinItsRange() {
        Minecraft mc = ClientHarness.start();
        assertTrue(ClientCommandHandler.runCommand("dt-client-freeze 60"));
        assertEquals("Freezing the render thread for 60 ms", ClientHarness.lastChat());
        assertTrue(drainMillis(mc) >= 60);

        ClientCommandHandler.runCommand("dt-client-freeze 60001");
        assertTrue(ClientHarness.lastChat().startsWith("Integer must not be more than 60000"));
        ClientCommandHandler.runCommand("dt-client-freeze");
        assertEquals("Incomplete command", ClientHarness.lastChat());
        assertTrue(drainMillis(mc) < 60);
    }

    @Test
    void seamFreezesOnceAfterItsDelayInWorld() {
        Minecraft mc = ClientHarness.start();
        System.setProperty("dungeontrain.clientFreezeMs", "80");
        mc.level = new ClientLevel();
        try {
            ticks(12_199); // one short of the seam's delay
            assertTrue(drainMillis(mc) < 80);
            ticks(1);
            assertTrue(drainMillis(mc) >= 80);
            ticks(12_200);
            assertTrue(drainMillis(mc) < 80); // fired once per session
        } finally {
            mc.level = null;
            System.clearProperty("dungeontrain.clientFreezeMs");
        }
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    private static long drainMillis(Minecraft mc) {
        long start = System.nanoTime();
        mc.runAllTasks();
        return (System.nanoTime() - start) / 1_000_000L;
    }
}
