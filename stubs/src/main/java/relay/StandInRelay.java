// Stand-in for the mod's relay server (its backend): a plain HTTP server on 127.0.0.1 that answers the
// paths the mod's relay clients use. Point the mod at it with -Ddungeontrain.relayUrl=<url()>.
package relay;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The relay: serves its word list and keeps live-moderation records. A strike is counted per player
 * and placed on the ladder of the served word list: warnings, a mute on the last warning (when the
 * ladder's {@code muteSeconds}, a field only this relay reads, is above 0), removal at
 * {@code removeAtStrike} (the count starts again), and a ban of {@code banDays} (0: permanent) once
 * removals reach {@code banAfterRemovals}. Answers use the verdict shape the mod parses. Routes are
 * keyed {@code "METHOD /path"}; {@link #route} adds more.
 */
public final class StandInRelay implements AutoCloseable {
    /** One request: the query string (may be null) and the body. */
    public record Request(String query, String body) {
        /** A query parameter's value, or null. */
        public String param(String name) {
            if (query == null) {
                return null;
            }
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
            return null;
        }
    }

    /** An answer: HTTP status and JSON body. */
    public record Reply(int status, String body) {}

    /** What the relay holds about one player. */
    private static final class Player {
        int strikes;
        int removals;
        int bans;
        long muteUntilMs;
        long banUntilMs;
        boolean appealPending;
        final List<JsonObject> evidence = new ArrayList<>();
    }

    private static final long PERMANENT = Long.MAX_VALUE;

    private final HttpServer http;
    private final String words;
    private final JsonObject ladder;
    private final Map<String, Function<Request, Reply>> routes = new ConcurrentHashMap<>();
    private final Map<String, Player> players = new ConcurrentHashMap<>();

    private StandInRelay(String wordListJson) throws IOException {
        this.words = wordListJson;
        JsonObject doc = JsonParser.parseString(wordListJson).getAsJsonObject();
        this.ladder = doc.has("ladder") ? doc.getAsJsonObject("ladder") : new JsonObject();
        route("GET", "/live/words", r -> new Reply(200, words));
        route("GET", "/live/moderation/status", r -> verdict(player(r.param("player")), "none"));
        route("POST", "/live/moderation/strike", this::strike);
        route("POST", "/live/moderation/appeal", this::appeal);
        route("GET", "/update.json", r -> new Reply(200, updateFeed()));
        route("POST", "/bug-report", this::bugReport);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a relay serving this word-list document on a free local port. */
    public static StandInRelay start(String wordListJson) throws IOException {
        return new StandInRelay(wordListJson);
    }

    /** The base URL for {@code dungeontrain.relayUrl}. */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    /** Answers {@code method path} with {@code handler}. */
    public void route(String method, String path, Function<Request, Reply> handler) {
        routes.put(method + " " + path, handler);
    }

    @Override
    public void close() { http.stop(0); }

    private void serve(HttpExchange ex) throws IOException {
        try (ex; InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Function<Request, Reply> handler = routes.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            Reply reply;
            synchronized (this) {
                reply = handler == null ? error(404, "not_found") : handler.apply(new Request(ex.getRequestURI().getQuery(), body));
            }
            byte[] out = reply.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(reply.status(), out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private Player player(String id) {
        return id == null ? new Player() : players.computeIfAbsent(id, k -> new Player());
    }

    private int ladderInt(String key, int fallback) {
        return ladder.has(key) ? ladder.get(key).getAsInt() : fallback;
    }

    /** Counts the strike and answers with where it landed on the ladder. */
    private Reply strike(Request r) {
        JsonObject req = JsonParser.parseString(r.body()).getAsJsonObject();
        Player p = player(req.get("player").getAsString());
        JsonObject ev = new JsonObject();
        ev.addProperty("text", req.get("text").getAsString());
        ev.add("terms", req.get("hits"));
        p.evidence.add(ev);
        long now = System.currentTimeMillis();
        int removeAt = ladderInt("removeAtStrike", 4);
        int muteSeconds = ladderInt("muteSeconds", 0);
        String action = "warn";
        p.strikes++;
        if (p.strikes >= removeAt) {
            p.strikes = 0;
            action = "remove";
            if (++p.removals >= ladderInt("banAfterRemovals", 3)) {
                p.removals = 0;
                JsonArray days = ladder.has("banDays") ? ladder.getAsJsonArray("banDays") : new JsonArray();
                int d = days.isEmpty() ? 0 : days.get(Math.min(p.bans, days.size() - 1)).getAsInt();
                p.bans++;
                p.banUntilMs = d == 0 ? PERMANENT : now + d * 86_400_000L;
                action = "ban";
            }
        } else if (muteSeconds > 0 && p.strikes == removeAt - 1) {
            p.muteUntilMs = now + muteSeconds * 1000L;
            action = "mute";
        }
        return verdict(p, action);
    }

    /** Takes an appeal of evidence item N while the player is muted or banned, one at a time. */
    private Reply appeal(Request r) {
        JsonObject req = JsonParser.parseString(r.body()).getAsJsonObject();
        Player p = player(req.get("player").getAsString());
        if (left(p.muteUntilMs) == 0 && left(p.banUntilMs) == 0) {
            return error(409, "not_banned");
        }
        if (p.appealPending) {
            return error(409, "appeal_pending");
        }
        int item = req.get("item").getAsInt();
        if (item < 1 || item > p.evidence.size()) {
            return error(400, "no_such_item");
        }
        p.appealPending = true;
        return new Reply(200, "{\"ok\":true}");
    }

    /** Seconds left until {@code untilMs}: 0 when over, -1 when permanent. */
    private static long left(long untilMs) {
        return untilMs == PERMANENT ? -1 : Math.max(0, (untilMs - System.currentTimeMillis() + 999) / 1000);
    }

    private static Reply verdict(Player p, String action) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", true);
        o.addProperty("action", action);
        o.addProperty("strikes", p.strikes);
        o.addProperty("muteSeconds", left(p.muteUntilMs));
        o.addProperty("banSeconds", left(p.banUntilMs));
        o.addProperty("endStream", action.equals("mute"));
        JsonArray ev = new JsonArray();
        p.evidence.forEach(ev::add);
        o.add("evidence", ev);
        return new Reply(200, o.toString());
    }

    private static Reply error(int status, String code) {
        return new Reply(status, "{\"ok\":false,\"error\":\"" + code + "\"}");
    }

    private final Map<String, String> releases = new ConcurrentHashMap<>();
    private final List<JsonObject> bugReports = new CopyOnWriteArrayList<>();

    /** Publishes {@code modVersion} as the latest release for {@code minecraftVersion} in the update feed. */
    public void release(String minecraftVersion, String modVersion) { releases.put(minecraftVersion, modVersion); }

    /** The bug and lag reports handed in, oldest first. */
    public List<JsonObject> bugReports() { return bugReports; }

    /** The update feed: the latest release per Minecraft version, as {@code {"promos": {"1.21.1-latest": ...}}}. */
    private String updateFeed() {
        JsonObject promos = new JsonObject();
        releases.forEach((mc, version) -> promos.addProperty(mc + "-latest", version));
        JsonObject feed = new JsonObject();
        feed.add("promos", promos);
        return feed.toString();
    }

    /** Keeps a report and answers with its number. */
    private Reply bugReport(Request r) {
        bugReports.add(JsonParser.parseString(r.body()).getAsJsonObject());
        return new Reply(200, "{\"ok\":true,\"id\":" + bugReports.size() + "}");
    }

    /** What {@code GET /live/status} answers: who is on air on each stream, as the streamers' clients report it. */
    private volatile String liveStatus = "{\"live\":false}";

    {
        route("GET", "/live/status", r -> new Reply(200, liveStatus));
    }

    /** Sets the live status document, as a streaming client's report does on the real relay. */
    public void setLiveStatus(String json) { liveStatus = json; }

    private final java.util.List<String> editorSaves = new java.util.concurrent.CopyOnWriteArrayList<>();

    {
        route("POST", "/editor/save", r -> {
            editorSaves.add(r.body());
            return new Reply(200, "{\"ok\":true}");
        });
    }

    /** The editor saves reported so far, oldest first. */
    public java.util.List<String> editorSaves() { return editorSaves; }

    /** Pending advancement awards per player id: award id to advancement id, until acknowledged. */
    private final Map<String, Map<String, String>> awards = new ConcurrentHashMap<>();

    {
        route("GET", "/advancements/pending", r -> {
            JsonArray list = new JsonArray();
            awards.getOrDefault(r.param("player"), Map.of()).forEach((id, adv) -> {
                JsonObject award = new JsonObject();
                award.addProperty("id", id);
                award.addProperty("adv", adv);
                list.add(award);
            });
            JsonObject answer = new JsonObject();
            answer.add("awards", list);
            return new Reply(200, answer.toString());
        });
        route("POST", "/advancements/ack", r -> {
            JsonObject body = JsonParser.parseString(r.body()).getAsJsonObject();
            Map<String, String> pending = awards.getOrDefault(body.get("player").getAsString(), Map.of());
            body.getAsJsonArray("ids").forEach(id -> pending.remove(id.getAsString()));
            return new Reply(200, "{\"ok\":true}");
        });
    }

    /** Queues an award of {@code advancement} for the player, as the relay's reward side does. */
    public void award(java.util.UUID player, String awardId, String advancement) {
        awards.computeIfAbsent(player.toString(), k -> new java.util.concurrent.ConcurrentSkipListMap<>()).put(awardId, advancement);
    }

    /** The player's awards still pending: award id to advancement id. */
    public Map<String, String> pendingAwards(java.util.UUID player) {
        return awards.getOrDefault(player.toString(), Map.of());
    }

    /** The viewers' answers to live chat lines (gifts, takeovers, options), as the stream's side would take them. */
    private final List<String> liveAnswers = new java.util.concurrent.CopyOnWriteArrayList<>();

    {
        for (String path : List.of("/live/gift", "/live/options", "/live/takeover/answer", "/live/takeover/chat")) {
            route("POST", path, r -> {
                liveAnswers.add(path + " " + r.body());
                return new Reply(200, "{\"ok\":true}");
            });
        }
    }

    /** The live answers received so far, each as its path and body. */
    public List<String> liveAnswers() { return liveAnswers; }
}
