/*
 * Asks a configurable HTTP endpoint, off the calling thread, for the newest mod release matching a
 * Minecraft version. fetchLatest reads the URL property on each call, sends a GET through one
 * shared client and passes a 200 body to latestIn, which looks up the version's -latest entry
 * under promos. Every failure path (no URL, another status, a network error, bad JSON, a missing
 * key) ends in null, not an exception, so callers need only a null check.
 */
package games.brennan.dungeontrain.client.version;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The update feed, {@code {"promos": {"1.21.1-latest": "1.4.0"}}}, at the {@value #URL_PROPERTY}
 * system property; with none set every fetch answers null.
 */
public final class UpdateFeed {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final String URL_PROPERTY = "dungeontrain.updateFeedUrl";

    /**
     * Shared by all fetches; the five seconds cover connecting only, while each request adds its
     * own ten-second overall timeout.
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    private UpdateFeed() {}

    /** The latest release for {@code minecraftVersion}, or null; the User-Agent carries the installed version. */
    public static CompletableFuture<String> fetchLatest(String minecraftVersion, String installedModVersion) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isBlank()) {
            return CompletableFuture.completedFuture(null);
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10))
                .header("User-Agent", "DungeonTrain/" + installedModVersion).GET().build();
        // Any status but 200, such as 404, gives null without the body being parsed.
        return CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(res -> res.statusCode() == 200 ? latestIn(res.body(), minecraftVersion) : null)
                .exceptionally(e -> {
                    LOGGER.debug("[DungeonTrain] Update feed not reached: {}", e.toString());
                    return null;
                });
    }

    static @Nullable String latestIn(String feed, String minecraftVersion) {
        try {
            // getAsJsonObject throws when the text is a JSON array or a bare value; the catch
            // below turns that, and parse errors, into null.
            JsonElement promos = JsonParser.parseString(feed).getAsJsonObject().get("promos");
            if (promos == null || !promos.isJsonObject()) {
                return null;
            }
            // With minecraftVersion 1.21.1 the key is 1.21.1-latest, which gives 1.4.0 for the
            // sample feed.
            JsonElement latest = ((JsonObject) promos).get(minecraftVersion + "-latest");
            return latest != null && latest.isJsonPrimitive() ? latest.getAsString() : null;
        } catch (RuntimeException e) {
            LOGGER.debug("[DungeonTrain] Update feed unreadable: {}", e.toString());
            return null;
        }
    }
}
