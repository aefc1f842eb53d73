package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.client.live.HeadViewerPanes.Choice;
import games.brennan.dungeontrain.client.live.HeadViewerPanes.Pane;
import games.brennan.dungeontrain.client.live.LiveHeadViewer.Box;
import games.brennan.dungeontrain.config.LiveFeedClientConfig.WornTvStreams;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Which head-viewer panes show, how they stack, and how clicks and the worn TV change the choice. */
class HeadViewerPanesTest {

    private static final float WIDE = 16f / 9f;

    @BeforeEach
    void reset() {
        // The choice and any pending click are static, so each test starts from a reset.
        HeadViewerPanes.reset();
    }

    @Test
    void panesStackWithCaptionsAndAClickTakesOneStream() {
        List<Pane> panes = HeadViewerPanes.current(480, 270, 120, true, false, WIDE, WIDE, HeadViewerCaption.HEIGHT);
        // Stream 2 sits under stream 1 and its caption band: 2 + max(8, 11 + 2) pixels lower.
        assertEquals(List.of(new Pane(false, new Box(354, 6, 120, 68)), new Pane(true, new Box(354, 89, 120, 68))),
                panes);
        // (400, 100) falls inside the second pane (y 89 to 157), so the click keeps only stream 2.
        assertTrue(HeadViewerPanes.apply(panes, 400, 100, 1000));
        assertEquals(Choice.SECOND_ONLY, HeadViewerPanes.choice());
        // The TV still remembers "both" just after the click: the click holds.
        HeadViewerPanes.wearing(true, 0, WornTvStreams.BOTH, 1500);
        assertEquals(List.of(new Pane(true, new Box(354, 6, 120, 68))),
                HeadViewerPanes.current(480, 270, 120, true, false));
        // Once the TV reports the clicked memory, the click is settled; a click on the lone pane goes back.
        HeadViewerPanes.wearing(true, 2, WornTvStreams.BOTH, 1600);
        assertTrue(HeadViewerPanes.apply(HeadViewerPanes.current(480, 270, 120, true, false), 360, 10, 1700));
        assertEquals(Choice.BOTH, HeadViewerPanes.choice());
    }

    @Test
    void fittingAndChoiceRules() {
        assertFalse(HeadViewerPanes.twoFit(480, 270, 120, true, WIDE, WIDE));
        // 6 + 68 + 10 + 68 + 24 = 176 pixels are needed without captions.
        assertTrue(HeadViewerPanes.twoFit(480, 176, 120, false, WIDE, WIDE));
        // One pixel short of the 176 needed.
        assertFalse(HeadViewerPanes.twoFit(480, 175, 120, false, WIDE, WIDE));
        // When two panes do not fit, BOTH still shows one.
        assertEquals(1, HeadViewerPanes.panes(480, 175, 120, true, false, Choice.BOTH).size());
        assertEquals(List.of(new Pane(false, LiveHeadViewer.layout(480, 120, WIDE))),
                HeadViewerPanes.panes(480, 270, 120, false, false, Choice.SECOND_ONLY));

        List<Pane> both = HeadViewerPanes.panes(480, 270, 120, true, false, Choice.BOTH);
        // A click outside every pane changes nothing and reports false.
        assertFalse(HeadViewerPanes.apply(both, 10, 10, 0));
        assertEquals(Choice.MAIN_ONLY, HeadViewerPanes.click(both, Choice.BOTH, 354, 6));
        assertEquals(Choice.SECOND_ONLY, HeadViewerPanes.choiceFor(0, WornTvStreams.STREAM_2));
        assertEquals(Choice.MAIN_ONLY, HeadViewerPanes.choiceFor(1, WornTvStreams.STREAM_2));

        // A pending click gives way once its window has run out.
        HeadViewerPanes.apply(both, 360, 10, 0);
        // At exactly PENDING_MS after a click at 0, the window has closed and the TV's memory
        // decides.
        HeadViewerPanes.wearing(true, 2, WornTvStreams.BOTH, HeadViewerPanes.PENDING_MS);
        assertEquals(Choice.SECOND_ONLY, HeadViewerPanes.choice());
        // Taking the TV off re-seeds from the preference.
        HeadViewerPanes.wearing(false, 2, WornTvStreams.BOTH, HeadViewerPanes.PENDING_MS + 1);
        assertEquals(Choice.BOTH, HeadViewerPanes.choice());
    }
}
