package games.brennan.dungeontrain.net.relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import games.brennan.dungeontrain.moderation.LiveModerationLadder;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/** Relay calls for live moderation; every body carries the player's uuid, which {@link #playerOf} reads back. */
public final class LiveModerationClient {

    private LiveModerationClient() {}

    /** {@code onFailure} runs when the relay fails or answers something unreadable; either off the caller's thread. */
    public static void fetchStatus(UUID player, Consumer<LiveModerationLadder.Verdict> onAnswer, Runnable onFailure) {
        // The verdict goes to onAnswer only when the answer is 2xx and LiveModerationLadder can
        // read it.
        RelayHttp.call("/live/moderation/status?player=" + player, null, answer -> {
            LiveModerationLadder.Verdict v = answer.ok() ? LiveModerationLadder.parse(answer.body()) : null;
            if (v != null) {
                onAnswer.accept(v);
            } else {
                onFailure.run();
            }
        });
    }

    /**
     * The uuid goes under "player", where playerOf reads it back; hits keep their given order, and
     * duplicates are kept.
     */
    public static String strikeBody(UUID player, String playerName, String source, List<String> hits, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("player", player.toString());
        o.addProperty("name", playerName);
        o.addProperty("source", source);
        JsonArray terms = new JsonArray();
        hits.forEach(terms::add);
        o.add("hits", terms);
        o.addProperty("text", text);
        return o.toString();
    }

    /** An appeal of the player's evidence line {@code item} (1-based, as the mute and ban lines number it). */
    public static String appealBody(UUID player, int item) {
        // The item is sent unchecked, so a 0 or a negative number goes out as given.
        JsonObject o = new JsonObject();
        o.addProperty("player", player.toString());
        o.addProperty("item", item);
        return o.toString();
    }

    /**
     * Null when the body is not a JSON object, has no "player", or holds something that is not a
     * uuid.
     */
    @Nullable
    public static UUID playerOf(String requestBody) {
        try {
            return UUID.fromString(JsonParser.parseString(requestBody).getAsJsonObject().get("player").getAsString());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
