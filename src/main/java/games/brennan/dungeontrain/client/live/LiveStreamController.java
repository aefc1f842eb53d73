package games.brennan.dungeontrain.client.live;

/** Whether this client's own live stream is on air, for all that behaves differently in front of an audience. */
public final class LiveStreamController {

    /**
     * The only instance; get() always returns it.
     */
    private static final LiveStreamController INSTANCE = new LiveStreamController();

    /**
     * Volatile, so a change is seen on other threads without locking.
     */
    private volatile boolean streaming;

    private LiveStreamController() {}

    public static LiveStreamController get() {
        return INSTANCE;
    }

    public boolean streaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }
}
