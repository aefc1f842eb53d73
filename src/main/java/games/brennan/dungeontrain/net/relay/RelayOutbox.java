package games.brennan.dungeontrain.net.relay;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requests the mod posts to the relay without waiting: {@link #enqueue} queues a body for a path,
 * and the relay's answer goes to the handler registered for that path with {@link #onResponse}.
 * Requests go out in the order they were queued.
 */
public final class RelayOutbox {

    /** Receives the answer to a queued request; {@code status} is -1 when the relay was not reached. */
    @FunctionalInterface
    public interface Handler {
        void handle(String requestBody, int status, String responseBody);
    }

    private static final RelayOutbox INSTANCE = new RelayOutbox();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private RelayOutbox() {}

    public static RelayOutbox get() {
        return INSTANCE;
    }

    /** Routes the answers to requests queued for {@code path} to {@code handler}. */
    public void onResponse(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Queues a JSON body to be posted to {@code path}. */
    public void enqueue(String path, String body) {
        RelayHttp.call(path, body, answer -> {
            Handler h = handlers.get(path);
            // A path with no handler is fire-and-forget.
            if (h != null) h.handle(body, answer.status(), answer.body());
        });
    }
}
