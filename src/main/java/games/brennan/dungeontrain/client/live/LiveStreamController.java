package games.brennan.dungeontrain.client.live;

/**
 * This client's own live stream: whether it is on air. The stream's start and stop set it, and
 * everything that behaves differently in front of an audience, such as chat masking, reads it.
 */
public final class LiveStreamController {

    private static final LiveStreamController INSTANCE = new LiveStreamController();

    /** Written by the stream's start and stop, read from the render thread: volatile. */
    private volatile boolean streaming;

    private LiveStreamController() {}

    public static LiveStreamController get() {
        return INSTANCE;
    }

    /** Whether this client is streaming right now. */
    public boolean streaming() {
        return streaming;
    }

    /** Records the stream going on air ({@code true}) or ending. */
    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }
}
