/*
 * Tests the band that names the streamer under a head-viewer pane, using the live status polled
 * from the relay. The status holds a main stream and a nested second stream, and each is looked up
 * separately. Drawing is checked against the operations that GuiGraphics records. The test also
 * covers the names toggle, shrinking the name to fit a narrow pane, the pane box grown to include
 * the band, and the status clearing once the relay cannot be reached.
 */
package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.ClientHarness;
import games.brennan.dungeontrain.client.live.LiveHeadViewer.Box;
import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.net.relay.LiveFeedClient.Status;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

import relay.StandInRelay;

import static org.junit.jupiter.api.Assertions.*;

/** The streamer's name band under a head-viewer pane, from the relay's polled live status. */
class HeadViewerCaptionTest {

    @Test
    void bandNamesTheLiveStreamerOnlyWhileNamesAreOn() throws Exception {
        Box pane = new Box(354, 6, 120, 68);
        try (StandInRelay relay = StandInRelay.start("{}")) {
            // The streamer name carries spaces on both sides, and the band shows it trimmed.
            relay.setLiveStatus("{\"live\":true,\"streamer\":\" Ann \",\"second\":{\"live\":false,\"streamer\":\"Bo\"}}");
            System.setProperty("dungeontrain.relayUrl", relay.url());
            LiveStatusPoller.poll();
            // poll does not finish at once, so await runs client tasks until a status has arrived.
            ClientHarness.await(() -> LiveStatusPoller.current() != null);

            GuiGraphics g = new GuiGraphics();
            HeadViewerCaption.draw(g, pane, false);
            // The second stream is not live: its pane gets no band.
            HeadViewerCaption.draw(g, pane, true);
            // The band is one pixel wider than the pane on each side (353 to 475) and starts just
            // below the pane at 6 + 68 + 1 = 75; after it come the dot and the name.
            assertEquals(List.of("fill 353,75 475,86 #c8000000", "fill 402,79 405,82 #ff22c55e", "string 408.0,76.0 Ann"),
                    g.drawn());
            GuiGraphics narrow = new GuiGraphics();
            HeadViewerCaption.draw(narrow, new Box(0, 0, 20, 10), false);
            assertEquals("string 8.0,14.0 x0.56 Ann", narrow.drawn().getLast()); // shrunk to fit, centred
            // withCaption adds the 11-pixel band to the height: 68 + 11 = 79.
            assertEquals(new Box(354, 6, 120, 79), HeadViewerCaption.withCaption(pane));

            LiveFeedClientConfig.setHeadViewerNames(false);
            GuiGraphics off = new GuiGraphics();
            HeadViewerCaption.draw(off, pane, false);
            assertEquals(List.of(), off.drawn());
            // With names off, no band is drawn and the box is left as it was.
            assertEquals(pane, HeadViewerCaption.withCaption(pane));
        } finally {
            LiveFeedClientConfig.setHeadViewerNames(true);
            System.clearProperty("dungeontrain.relayUrl");
        }
        // An unreachable relay clears the status rather than keep a stale name.
        LiveStatusPoller.poll();
        ClientHarness.await(() -> LiveStatusPoller.current() == null);
        // A blank main-stream name gives null, and asking for the second stream gives null when
        // the status has none.
        assertNull(HeadViewerCaption.nameFor(new Status(true, "  ", new Status(true, "Bo", null)), false));
        assertNull(HeadViewerCaption.nameFor(new Status(true, "Ann", null), true));
    }
}
