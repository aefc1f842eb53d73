package games.brennan.dungeontrain.client.live.life;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Rewards reported by the live backend, parsed from its frame, together with the frame's
 * stream delay, open reward ids and reward prices.
 *
 * <p>Each entry of the frame's {@code rewards} array carries {@code id}, {@code activeUntil},
 * {@code by} and {@code queued}.</p>
 */
public record LiveRewards(List<Reward> rewards) {

    public static final String QUICKER_STREAMS = "quicker_streams";
    public static final String TWO_STREAMS = "two_streams";
    public static final String VOICE_ON_STREAM = "voice_on_stream";
    public static final String HD_STREAMS = "hd_streams";
    public static final String REPLAYS_KEPT = "replays_kept";
    public static final String LIVE_TRANSLATION = "live_translation";
    public static final LiveRewards NONE = new LiveRewards(List.of());

    public record Reward(String id, long activeUntilMs, String by, List<String> queuedBy) {
        public Reward {
            by = by == null ? "" : by;
            // Copies into an immutable list, so later changes to the caller's list do not affect
            // the record.
            queuedBy = List.copyOf(queuedBy == null ? List.of() : queuedBy);
        }
    }

    public LiveRewards {
        rewards = List.copyOf(rewards == null ? List.of() : rewards);
    }

    /** The rewards from the last remembered frame. */
    private static volatile LiveRewards latest = NONE;

    /** When set, shown by {@link #latest()} instead of the last remembered frame. */
    @Nullable
    private static volatile LiveRewards preview;

    /** The preview if one is set, otherwise the last remembered rewards. */
    public static LiveRewards latest() {
        // Read once into a local so a preview cleared between check and return cannot yield null.
        LiveRewards p = preview;
        return p != null ? p : latest;
    }

    /**
     * Stores the rewards, stream delay, open reward ids and prices from a backend frame.
     */
    public static void remember(String body) {
        // Each field is replaced whole by a volatile write, so readers see either the old value or
        // the new one, never a half-built value. The four writes are separate, so a reader can see
        // fields from two different frames.
        latest = parseBody(body);
        // A frame without a valid delay keeps the last stored one.
        StreamDelay d = StreamDelay.parseBody(body);
        // Unlike rewards, open ids and quotes, which are reset by a frame that lacks them, the
        // delay keeps its last valid value.
        if (d != null) streamDelay = d;
        openIds = parseOpen(body);
        quotes = parseQuotes(body);
    }

    /**
     * A reward's price from the frame's {@code rewardPrices}: {@code aud} and {@code base}
     * prices and the ids of those who raised it.
     */
    public record Quote(int aud, int base, List<String> raisedBy) {
        public Quote {
            raisedBy = List.copyOf(raisedBy == null ? List.of() : raisedBy);
        }

        public boolean raised() {
            // A price counts as raised only when it is above base and someone is named as having
            // raised it.
            return aud > base && !raisedBy.isEmpty();
        }
    }

    /** Reward id -> quote, from the frame's {@code rewardPrices}. */
    private static volatile Map<String, Quote> quotes = Map.of();

    /** The quote for one reward, or null if the frame carried none. */
    @Nullable
    public static Quote quote(String id) {
        return quotes.get(id);
    }

    static Map<String, Quote> parseQuotes(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) return Map.of();
            JsonObject o = root.getAsJsonObject();
            if (!o.has("rewardPrices") || !o.get("rewardPrices").isJsonObject()) return Map.of();
            Map<String, Quote> out = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("rewardPrices").entrySet()) {
                Quote q = parseQuote(e.getValue());
                if (q != null) out.put(e.getKey(), q);
            }
            // Entries whose price fails validation are left out, so quote() returns null for them.
            return Map.copyOf(out);
        } catch (RuntimeException e) {
            return Map.of();
        }
    }

    @Nullable
    private static Quote parseQuote(JsonElement v) {
        if (!v.isJsonObject()) return null;
        JsonObject q = v.getAsJsonObject();
        int aud = q.has("aud") && q.get("aud").isJsonPrimitive() ? q.get("aud").getAsInt() : 0;
        int base = q.has("base") && q.get("base").isJsonPrimitive() ? q.get("base").getAsInt() : 0;
        // Rejects missing, zero or negative prices and an audience price below base; for example
        // aud 5 with base 8 gives no quote.
        if (aud <= 0 || base <= 0 || aud < base) return null;
        List<String> by = new ArrayList<>();
        if (q.has("raisedBy") && q.get("raisedBy").isJsonArray()) {
            for (JsonElement r : q.getAsJsonArray("raisedBy")) {
                if (r.isJsonObject() && r.getAsJsonObject().has("id")
                        && r.getAsJsonObject().get("id").isJsonPrimitive())
                    by.add(r.getAsJsonObject().get("id").getAsString());
            }
        }
        return new Quote(aud, base, by);
    }

    /** Reward ids listed in the frame's {@code rewardsOpen}. */
    private static volatile Set<String> openIds = Set.of();

    /** Whether the backend reported this reward open. */
    public static boolean open(String id) {
        return openIds.contains(id);
    }

    static Set<String> parseOpen(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) return Set.of();
            JsonObject o = root.getAsJsonObject();
            if (!o.has("rewardsOpen") || !o.get("rewardsOpen").isJsonArray()) return Set.of();
            Set<String> out = new HashSet<>();
            for (JsonElement e : o.getAsJsonArray("rewardsOpen")) {
                // Non-string primitives are kept in text form, so a number 7 becomes the id "7".
                if (e.isJsonPrimitive()) out.add(e.getAsString());
            }
            return Set.copyOf(out);
        } catch (RuntimeException e) {
            return Set.of();
        }
    }

    public record StreamDelay(int normal, int quick) {
        /** Used until a frame publishes a valid delay. */
        public static final StreamDelay DEFAULT_DELAY = new StreamDelay(30, 6);

        /** Null when the frame carries no valid {@code streamDelay}. */
        @Nullable
        static StreamDelay parseBody(String body) {
            try {
                JsonElement root = JsonParser.parseString(body);
                if (!root.isJsonObject()) return null;
                JsonObject o = root.getAsJsonObject();
                if (!o.has("streamDelay") || !o.get("streamDelay").isJsonObject()) return null;
                JsonObject d = o.getAsJsonObject("streamDelay");
                int normal = d.has("normal") && d.get("normal").isJsonPrimitive()
                        ? d.get("normal").getAsInt() : 0;
                int quick = d.has("quick") && d.get("quick").isJsonPrimitive()
                        ? d.get("quick").getAsInt() : 0;
                // Both values must be positive, quick may not exceed normal, and normal is capped
                // at 600. For example normal 30 and quick 6 pass, while normal 20 with quick 25
                // returns null.
                if (normal <= 0 || quick <= 0 || quick > normal || normal > 600) return null;
                return new StreamDelay(normal, quick);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    /** The last valid published {@code streamDelay}. */
    private static volatile StreamDelay streamDelay = StreamDelay.DEFAULT_DELAY;

    public static StreamDelay streamDelay() {
        return streamDelay;
    }

    /**
     * Shows the given rewards through {@link #latest()} instead of the remembered frame;
     * null goes back to the remembered frame.
     */
    public static void preview(@Nullable LiveRewards rewards) {
        preview = rewards;
    }

    /** Null if no reward with this id is listed. */
    @Nullable
    public Reward find(String id) {
        for (Reward r : rewards) {
            // If an id repeats, the first matching entry wins.
            if (r.id().equals(id)) return r;
        }
        return null;
    }

    /** Active while the reward's end time is after {@code now}. */
    public boolean active(String id, long now) {
        Reward r = find(id);
        // The end time must be strictly after now; a missing time parses to 0 and is never active.
        return r != null && r.activeUntilMs() > now;
    }

    static LiveRewards parseBody(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            return root.isJsonObject() ? parse(root.getAsJsonObject()) : NONE;
        } catch (RuntimeException e) {
            return NONE;
        }
    }

    static LiveRewards parse(JsonObject summary) {
        if (summary == null || !summary.has("rewards") || !summary.get("rewards").isJsonArray()) {
            return NONE;
        }
        List<Reward> out = new ArrayList<>();
        for (JsonElement e : summary.getAsJsonArray("rewards")) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String id = str(o, "id");
            // Entries with no id, or only whitespace, are skipped.
            if (id.isEmpty()) continue;
            List<String> queued = new ArrayList<>();
            if (o.has("queued") && o.get("queued").isJsonArray()) {
                for (JsonElement q : o.getAsJsonArray("queued")) {
                    // A queued entry can be a plain id or an object with "by"; an object without
                    // "by" adds "".
                    if (q.isJsonPrimitive()) queued.add(q.getAsString());
                    else if (q.isJsonObject()) queued.add(str(q.getAsJsonObject(), "by"));
                }
            }
            out.add(new Reward(id, timeOf(o.get("activeUntil")), str(o, "by"), queued));
        }
        return new LiveRewards(out);
    }

    private static String str(JsonObject o, String key) {
        try {
            return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString().trim() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * {@code 0} for missing or unreadable values. Numbers are epoch millis, a
     * {@code yyyy-MM-dd} date counts until the end of that UTC day, and anything else is
     * parsed as an ISO-8601 instant.
     */
    static long timeOf(@Nullable JsonElement v) {
        if (v == null || v.isJsonNull() || !v.isJsonPrimitive()) return 0L;
        try {
            // Negative millis are clamped to 0, which reads as inactive.
            if (v.getAsJsonPrimitive().isNumber()) return Math.max(0L, v.getAsLong());
            String s = v.getAsString().trim();
            if (s.isEmpty()) return 0L;
            // Date-only form: last millisecond of that UTC day.
            if (s.length() == 10) {
                // For example "2024-03-05" becomes 23:59:59.999 UTC that day. A ten-character
                // string that is not a date throws and yields 0.
                return LocalDate.parse(s)
                        .plusDays(1).atStartOfDay(ZoneOffset.UTC)
                        .toInstant().toEpochMilli() - 1L;
            }
            return Instant.parse(s).toEpochMilli();
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
