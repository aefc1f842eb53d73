package games.brennan.dungeontrain.config;

/** This client's live-feed settings, kept for the session. */
public final class LiveFeedClientConfig {

    /** Which stream(s) a worn TV shows when its own memory names neither. */
    public enum WornTvStreams {
        STREAM_1,
        STREAM_2,
        BOTH
    }

    /**
     * Not written to disk, so it is back to true each session.
     */
    private static volatile boolean headViewerNames = true;

    private LiveFeedClientConfig() {}

    public static boolean headViewerNames() {
        return headViewerNames;
    }

    public static void setHeadViewerNames(boolean value) {
        headViewerNames = value;
    }
}
