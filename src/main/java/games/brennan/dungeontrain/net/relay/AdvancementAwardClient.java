package games.brennan.dungeontrain.net.relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * The relay's pending advancement awards: {@code GET <relay>/advancements/<player>/pending} answers
 * {@code {"awards": [{"id": ..., "adv": ...}]}}, and {@code POST <relay>/advancements/<player>/ack}
 * with {@code {"ids": [...]}} drains the ones applied. The relay's base URL is the
 * {@value #URL_PROPERTY} system property; without one every fetch finds nothing.
 */
public final class AdvancementAwardClient {
    private static final Logger LOGGER = LogUtils.getLogger();
    static final String URL_PROPERTY = "dungeontrain.relayUrl";
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private AdvancementAwardClient() {}

    /** A pending award: the relay's id for it and the advancement it grants. */
    public record Award(String id, ResourceLocation adv) {}

    /**
     * Fetches the player's pending awards; {@code callback} gets them, or an empty list when the relay
     * is unset, unreachable or answers with an error. It may run on another thread.
     */
    public static void fetch(UUID player, Consumer<List<Award>> callback) {
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.isBlank()) {
            callback.accept(List.of());
            return;
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/advancements/" + player + "/pending")).GET().build();
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(r -> r.statusCode() == 200 ? parse(r.body()) : List.<Award>of())
                .exceptionally(e -> {
                    LOGGER.warn("[DungeonTrain] Advancement awards: fetch failed: {}", e.toString());
                    return List.of();
                })
                .thenAccept(callback);
    }

    /** Tells the relay the awards with these ids were applied; nothing is sent for none. */
    public static void ack(UUID player, List<String> awardIds) {
        String base = System.getProperty(URL_PROPERTY);
        if (awardIds.isEmpty() || base == null || base.isBlank()) {
            return;
        }
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        awardIds.forEach(ids::add);
        body.add("ids", ids);
        HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/advancements/" + player + "/ack"))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((r, e) -> {
            if (e != null || r.statusCode() != 200) {
                LOGGER.warn("[DungeonTrain] Advancement awards: ack failed: {}", e != null ? e.toString() : r.statusCode());
            }
        });
    }

    /** The awards in a relay answer; entries without an id or an advancement are skipped. */
    static List<Award> parse(String body) {
        List<Award> awards = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("awards")) {
                JsonObject award = e.getAsJsonObject();
                if (award.has("id") && award.has("adv")) {
                    awards.add(new Award(award.get("id").getAsString(), ResourceLocation.parse(award.get("adv").getAsString())));
                }
            }
        } catch (RuntimeException e) {
            LOGGER.warn("[DungeonTrain] Advancement awards: unreadable relay answer: {}", e.toString());
        }
        return awards;
    }
}
