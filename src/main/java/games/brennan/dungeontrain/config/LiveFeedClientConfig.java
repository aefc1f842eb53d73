package games.brennan.dungeontrain.config;

/**
 * This client's live-feed settings: the choices for which stream(s) a worn TV shows by default, and
 * whether the head-viewer panes carry the streamer's name (kept for the session, on at start).
 */
public final class LiveFeedClientConfig {

    /** Which stream(s) a worn TV shows when its own memory names neither. */
    public enum WornTvStreams {
        STREAM_1,
        STREAM_2,
        BOTH
    }

    /** On by default: the name under a pane tells the viewer whose stream it is. */
    private static volatile boolean headViewerNames = true;

    private LiveFeedClientConfig() {}

    /** Whether head-viewer panes show the live streamer's name in a band under the video. */
    public static boolean headViewerNames() {
        return headViewerNames;
    }

    public static void setHeadViewerNames(boolean value) {
        headViewerNames = value;
    }
}
