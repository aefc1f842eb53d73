package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;

import java.util.List;

/**
 * The head viewers' stacking and which-stream memory: with a second stream
 * live, BOTH stacks the two panes when they fit, otherwise only stream 1 is
 * shown; a single-stream choice shows that stream alone.
 *
 * <p>The choice is seeded from the worn TV's memory (or its configured
 * preference) and changed by clicking a pane; {@link #apply} reports whether a
 * click changed it. The layout is a pure function of state.
 */
public final class HeadViewerPanes {

    /** The vertical breathing room between stacked panes, in GUI pixels. */
    static final int GAP = 8;

    /**
     * Extra room added to a caption's height between stacked panes when a
     * caption band is reserved (see {@link HeadViewerCaption}).
     */
    static final int CAPTION_GAP = 2;

    /** The current choice of which stream(s) to show; starts at BOTH. */
    private static volatile Choice choice = Choice.BOTH;

    /** The worn memory the current choice was seeded for; {@code -1} while unseeded. */
    private static volatile int wornMemory = -1;

    /** The memory a click's choice is waiting to see worn; {@code -1} while none is pending. */
    private static volatile int pendingMemory = -1;

    /** The time in milliseconds {@link #pendingMemory} was set; meaningless while none is pending. */
    private static volatile long pendingAtMs;

    /** The worn memory recorded while no TV is worn. */
    static final int NOT_TV = -2;

    /**
     * How long a pending memory set by a click holds, in milliseconds, before a
     * differing worn memory may re-seed the choice.
     */
    static final long PENDING_MS = 2000L;

    /** Which stream the choice shows. */
    public enum Choice {
        BOTH,
        MAIN_ONLY,
        SECOND_ONLY
    }

    /** One pane to draw: which stream it shows and where. */
    public record Pane(boolean second, LiveHeadViewer.Box box) {}

    private HeadViewerPanes() {}

    /**
     * The choice a TV's memory earns while worn: an explicit single-stream memory
     * (1 or 2) picks that stream, and the {@link LiveFeedClientConfig.WornTvStreams}
     * preference decides the rest.
     */
    static Choice choiceFor(int memory, LiveFeedClientConfig.WornTvStreams option) {
        return switch (memory) {
            case 1 -> Choice.MAIN_ONLY;
            case 2 -> Choice.SECOND_ONLY;
            default -> switch (option) {
                case STREAM_1 -> Choice.MAIN_ONLY;
                case STREAM_2 -> Choice.SECOND_ONLY;
                case BOTH -> Choice.BOTH;
            };
        };
    }

    /** The memory a choice remembers, as a worn-TV-memory key (0 both, 1 ch-1, 2 ch-2). */
    static int memoryOf(Choice c) {
        return switch (c) {
            case BOTH -> 0;
            case MAIN_ONLY -> 1;
            case SECOND_ONLY -> 2;
        };
    }

    /**
     * Feed this frame's wearing state. A change of worn memory (or taking the TV
     * off, recorded as {@link #NOT_TV}) re-seeds the choice via {@link #choiceFor}.
     * While a click's memory is pending, seeing that memory settles it; any other
     * memory is ignored until {@link #PENDING_MS} has passed.
     */
    public static void wearing(boolean isTv, int memory, LiveFeedClientConfig.WornTvStreams option, long nowMs) {
        int seen = isTv ? memory : NOT_TV;
        // Memory keys are 0 to 2, so -1 marks no click pending and never matches.
        if (pendingMemory >= 0) {
            if (seen == pendingMemory) {
                // The worn memory caught up with the click: settle it.
                wornMemory = seen;
                pendingMemory = -1;
                return;
            }
            // Within two seconds of a click, a differing worn memory is ignored, so a stale memory
            // cannot undo the click.
            if (nowMs - pendingAtMs < PENDING_MS) {
                // Still within the pending window: leave the choice alone.
                return;
            }
            // Once the window has passed, the click is given up and the worn memory may re-seed
            // the choice as usual.
            pendingMemory = -1;
        }
        if (seen == wornMemory) {
            return;
        }
        wornMemory = seen;
        // Taking the TV off re-seeds with memory 0, so the config preference decides the choice.
        choice = choiceFor(isTv ? memory : 0, option);
    }

    /** The current choice. */
    public static Choice choice() {
        return choice;
    }

    /** Restore the initial state. */
    public static void reset() {
        choice = Choice.BOTH;
        wornMemory = -1;
        pendingMemory = -1;
    }

    /** The panes to draw this frame, with 16:9 panes and no caption band. */
    public static List<Pane> current(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                                     boolean atMaxSize) {
        return current(guiWidth, guiHeight, boxWidth, secondLive, atMaxSize, 16f / 9f, 16f / 9f);
    }

    public static List<Pane> current(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                                     boolean atMaxSize, float mainRatio, float secondRatio) {
        return current(guiWidth, guiHeight, boxWidth, secondLive, atMaxSize, mainRatio, secondRatio, 0);
    }

    /**
     * The panes to draw for the current choice. Without {@code secondLive} the
     * state is reset and stream 1 is shown alone.
     */
    public static List<Pane> current(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                                     boolean atMaxSize, float mainRatio, float secondRatio,
                                     int captionH) {
        if (!secondLive) {
            // Losing the second stream clears both the memory and the pending click, so the next
            // second stream starts from BOTH and re-seeds from the worn TV.
            reset();
        }
        return panes(guiWidth, guiHeight, boxWidth, secondLive, atMaxSize, choice,
            mainRatio, secondRatio, captionH);
    }

    /**
     * Whether two stacked panes fit within the window -- {@code false} at the
     * layout's maximum size or when the stack reaches past the bottom edge.
     */
    public static boolean twoFit(int guiWidth, int guiHeight, int boxWidth, boolean atMaxSize,
                                 float mainRatio, float secondRatio) {
        return twoFit(guiWidth, guiHeight, boxWidth, atMaxSize, mainRatio, secondRatio, 0);
    }

    /** As {@link #twoFit}, with the caption band reserved under each pane. */
    public static boolean twoFit(int guiWidth, int guiHeight, int boxWidth, boolean atMaxSize,
                                 float mainRatio, float secondRatio, int captionH) {
        if (atMaxSize) {
            return false;
        }
        LiveHeadViewer.Box second = stacked(guiWidth, boxWidth, mainRatio, secondRatio, captionH);
        // The stack's bottom adds a pixel, the caption band, 3 pixels and 20 pixels of margin
        // under stream 2; only then is it checked against the window height.
        int bottom = second.y() + second.h() + 1 + captionH + 3 + 20;
        return bottom <= guiHeight;
    }

    /**
     * The panes for {@code choice}: SECOND_ONLY shows stream 2 alone; BOTH stacks
     * both when they fit ({@link #twoFit}); otherwise stream 1 is shown alone.
     */
    static List<Pane> panes(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                            boolean atMaxSize, Choice choice) {
        return panes(guiWidth, guiHeight, boxWidth, secondLive, atMaxSize, choice,
            16f / 9f, 16f / 9f);
    }

    static List<Pane> panes(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                            boolean atMaxSize, Choice choice,
                            float mainRatio, float secondRatio) {
        return panes(guiWidth, guiHeight, boxWidth, secondLive, atMaxSize, choice,
            mainRatio, secondRatio, 0);
    }

    static List<Pane> panes(int guiWidth, int guiHeight, int boxWidth, boolean secondLive,
                            boolean atMaxSize, Choice choice,
                            float mainRatio, float secondRatio, int captionH) {
        LiveHeadViewer.Box first = LiveHeadViewer.layout(guiWidth, boxWidth, mainRatio);
        if (!secondLive) {
            // Without a second stream, stream 1 is shown alone whatever the choice.
            return List.of(new Pane(false, first));
        }
        if (choice == Choice.SECOND_ONLY) {
            return List.of(new Pane(true, LiveHeadViewer.layout(guiWidth, boxWidth, secondRatio)));
        }
        if (choice != Choice.MAIN_ONLY
            && twoFit(guiWidth, guiHeight, boxWidth, atMaxSize, mainRatio, secondRatio, captionH)) {
            return List.of(
                new Pane(false, first),
                new Pane(true, stacked(guiWidth, boxWidth, mainRatio, secondRatio, captionH)));
        }
        // MAIN_ONLY, or BOTH when the two don't fit: stream 1 alone.
        return List.of(new Pane(false, first));
    }

    /** Stream 2's pane directly under stream 1's, the same width and x. */
    private static LiveHeadViewer.Box stacked(int guiWidth, int boxWidth, float mainRatio,
                               float secondRatio, int captionH) {
        LiveHeadViewer.Box first = LiveHeadViewer.layout(guiWidth, boxWidth, mainRatio);
        LiveHeadViewer.Box secondAlone = LiveHeadViewer.layout(guiWidth, boxWidth, secondRatio);
        // Stream 2 keeps stream 1's x and width but its own ratio's height, starting 2 pixels plus
        // the gap below stream 1. For example, an 11-pixel caption gives a gap of max(8, 13) = 13,
        // so stream 2 starts 15 pixels lower.
        return new LiveHeadViewer.Box(first.x(), first.y() + first.h() + 2 + between(captionH),
            boxWidth, secondAlone.h());
    }

    /**
     * The gap the stack keeps between the panes, in GUI pixels --
     * {@link #GAP} with no captions, {@code captionH + CAPTION_GAP} when a
     * caption of {@code captionH} reserves the band under each pane, floored at
     * {@link #GAP}.
     */
    static int between(int captionH) {
        // For example, an 11-pixel caption gives max(8, 11 + 2) = 13, while a 4-pixel caption
        // still gets the floor of 8.
        return captionH == 0 ? GAP : Math.max(GAP, captionH + CAPTION_GAP);
    }

    /**
     * The choice a click yields. From BOTH, clicking a pane takes that stream
     * alone; from a single stream, clicking a pane returns to BOTH; clicking
     * outside every pane changes nothing.
     */
    static Choice click(List<Pane> panes, Choice choice, double x, double y) {
        for (Pane p : panes) {
            if (LiveHeadViewer.contains(p.box(), x, y)) {
                // From a single-stream choice, a click on the only pane shown goes back to BOTH.
                return choice == Choice.BOTH
                    ? (p.second() ? Choice.SECOND_ONLY : Choice.MAIN_ONLY)
                    : Choice.BOTH;
            }
        }
        return choice;
    }

    /**
     * Apply a click to the choice in place, and report whether the choice
     * changed.
     */
    public static boolean apply(List<Pane> panes, double x, double y, long nowMs) {
        Choice next = click(panes, choice, x, y);
        if (next == choice) {
            return false;
        }
        // Record the new choice's memory as pending so the worn state does not
        // immediately re-seed over it.
        choice = next;
        // The clicked choice's memory key stays pending until the worn TV reports it or the window
        // runs out.
        pendingMemory = memoryOf(next);
        pendingAtMs = nowMs;
        return true;
    }
}
