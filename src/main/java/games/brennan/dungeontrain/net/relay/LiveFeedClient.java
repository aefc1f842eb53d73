package games.brennan.dungeontrain.net.relay;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/** Relay calls for the live feed: who is on air on the main stream and on the second one. */
public final class LiveFeedClient {

    static final String STATUS_PATH = "/live/status";

    /** One stream's status; only the main stream carries the second one's. */
    public record Status(boolean live, @Nullable String streamer, @Nullable Status second) {}

    private LiveFeedClient() {}

    /** {@code onFailure} runs when the relay fails or answers something unreadable; either off the caller's thread. */
    public static void fetchStatus(Consumer<Status> onAnswer, Runnable onFailure) {
        RelayHttp.call(STATUS_PATH, null, answer -> {
            // A non-2xx answer and an unreadable body both end in onFailure.
            Status s = answer.ok() ? parse(answer.body()) : null;
            if (s != null) {
                onAnswer.accept(s);
            } else {
                onFailure.run();
            }
        });
    }

    /**
     * Null only when the body is not JSON or its root is not an object; missing fields fall back
     * to defaults instead.
     */
    @Nullable
    static Status parse(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            return root.isJsonObject() ? of(root.getAsJsonObject(), true) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Status of(JsonObject o, boolean main) {
        // Anything but a true primitive reads as not live, including a missing field.
        boolean live = o.has("live") && o.get("live").isJsonPrimitive() && o.get("live").getAsBoolean();
        // A JSON null is not a primitive, so it reads as no streamer; a number comes back as its
        // text.
        String streamer = o.has("streamer") && o.get("streamer").isJsonPrimitive()
                ? o.get("streamer").getAsString() : null;
        // Only the main stream carries a second one; a nested "second" deeper down is ignored.
        Status second = main && o.has("second") && o.get("second").isJsonObject()
                ? of(o.getAsJsonObject("second"), false) : null;
        return new Status(live, streamer, second);
    }
}
