package games.brennan.dungeontrain.net.relay;

import com.mojang.logging.LogUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The mod's one line to the relay: every call runs in order on a single background thread, so
 * callers are never blocked and answers arrive off the server thread. The relay's base URL is the
 * {@value #URL_PROPERTY} system property; with none set every call fails with status -1.
 */
final class RelayHttp {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** System property holding the relay's base URL, such as {@code http://127.0.0.1:8080}. */
    static final String URL_PROPERTY = "dungeontrain.relayUrl";

    /** What a call got back: an HTTP status (-1 when the relay was not reached) and the body. */
    record Answer(int status, String body) {
        boolean ok() {
            return status / 100 == 2;
        }
    }

    /** Receives an {@link Answer}. */
    @FunctionalInterface
    interface Callback {
        void done(Answer answer);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DungeonTrain relay");
        // A daemon thread, so a pending relay call never keeps the game from exiting.
        t.setDaemon(true);
        return t;
    });

    private static final HttpClient CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build();

    private RelayHttp() {}

    /** Queues a call; {@code body} null makes it a GET, otherwise a JSON POST. */
    static void call(String path, @Nullable String body, Callback callback) {
        WORKER.execute(() -> callback.done(send(path, body)));
    }

    private static Answer send(String path, @Nullable String body) {
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.isBlank()) {
            return new Answer(-1, "");
        }
        try {
            HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(base + path))
                .timeout(Duration.ofSeconds(10));
            if (body != null) {
                req.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body));
            }
            HttpResponse<String> res = CLIENT.send(req.build(), HttpResponse.BodyHandlers.ofString());
            return new Answer(res.statusCode(), res.body());
        } catch (Exception e) {
            LOGGER.debug("[DungeonTrain] relay {} not reached: {}", path, e.toString());
            return new Answer(-1, "");
        }
    }
}
