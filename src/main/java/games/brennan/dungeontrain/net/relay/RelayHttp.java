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
 * The mod's one line to the relay: calls run in order on one background thread, so callers never block.
 * The base URL is the {@value #URL_PROPERTY} system property; with none every call fails with status -1.
 */
final class RelayHttp {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final String URL_PROPERTY = "dungeontrain.relayUrl";

    /** Status -1 when the relay was not reached. */
    record Answer(int status, String body) {
        boolean ok() {
            // Only 2xx counts. Integer division gives 204/100 = 2, 199/100 = 1 and -1/100 = 0, so
            // -1 is never ok.
            return status / 100 == 2;
        }
    }

    @FunctionalInterface
    interface Callback {
        void done(Answer answer);
    }

    /**
     * One thread runs every call in submission order, so one slow call delays all later ones, by
     * up to its 10 second timeout.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DungeonTrain relay");
        // A daemon thread, so a pending relay call never keeps the game from exiting.
        t.setDaemon(true);
        return t;
    });

    /**
     * The connect timeout bounds only reaching the relay; the whole request's 10 second limit is
     * set per call in send.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder()
        .connectTimeout(Duration.ofSeconds(5))
        .build();

    private RelayHttp() {}

    /** A null {@code body} makes it a GET, otherwise a JSON POST. */
    static void call(String path, @Nullable String body, Callback callback) {
        // The callback runs on the worker thread; a callback that blocks holds up every queued
        // call.
        WORKER.execute(() -> callback.done(send(path, body)));
    }

    private static Answer send(String path, @Nullable String body) {
        // The property is read on every call, so setting it while running takes effect from the
        // next call.
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.isBlank()) {
            return new Answer(-1, "");
        }
        try {
            // Base and path are joined as written; a malformed URL makes URI.create throw, which
            // becomes status -1 below.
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
