package games.brennan.dungeontrain.net.relay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Posts to the relay without waiting, in order; an answer goes to the handler registered for its path. */
public final class RelayOutbox {

    /** {@code status} is -1 when the relay was not reached. */
    @FunctionalInterface
    public interface Handler {
        void handle(String requestBody, int status, String responseBody);
    }

    private static final RelayOutbox INSTANCE = new RelayOutbox();

    /**
     * One handler per path; registering the same path again replaces the earlier handler.
     */
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private RelayOutbox() {}

    public static RelayOutbox get() {
        return INSTANCE;
    }

    public void onResponse(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void enqueue(String path, String body) {
        // The request body is handed back to the handler so it can tell which request an answer
        // belongs to.
        RelayHttp.call(path, body, answer -> {
            // The lookup happens when the answer arrives, so a handler registered after enqueue
            // still gets it.
            Handler h = handlers.get(path);
            // A path with no handler is fire-and-forget.
            if (h != null) h.handle(body, answer.status(), answer.body());
        });
    }
}
