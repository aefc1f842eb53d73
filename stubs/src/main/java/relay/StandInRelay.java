// Stand-in for the mod's relay server: plain HTTP on 127.0.0.1; point the mod at it with -Ddungeontrain.relayUrl.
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

/** The relay: its word list, live-moderation records, reports, awards; routes keyed {@code "METHOD /path"}. */
public final class StandInRelay implements AutoCloseable {
    /** One request: the query string (may be null) and the body. */
    public record Request(String query, String body) {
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

    public static StandInRelay start(String wordListJson) throws IOException {
        return new StandInRelay(wordListJson);
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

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

    /**
     * Places the strike on the word list's ladder: warnings, a mute on the last one (if its {@code muteSeconds},
     * read only here, is above 0), removal at {@code removeAtStrike}, and a ban of {@code banDays} (0: for ever)
     * once removals reach {@code banAfterRemovals}.
     */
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

    /** One appeal at a time, while muted or banned. */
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

    public void release(String minecraftVersion, String modVersion) { releases.put(minecraftVersion, modVersion); }

    public List<JsonObject> bugReports() { return bugReports; }

    /** {@code {"promos": {"1.21.1-latest": ...}}}. */
    private String updateFeed() {
        JsonObject promos = new JsonObject();
        releases.forEach((mc, version) -> promos.addProperty(mc + "-latest", version));
        JsonObject feed = new JsonObject();
        feed.add("promos", promos);
        return feed.toString();
    }

    private Reply bugReport(Request r) {
        bugReports.add(JsonParser.parseString(r.body()).getAsJsonObject());
        return new Reply(200, "{\"ok\":true,\"id\":" + bugReports.size() + "}");
    }

    /** Who is on air on each stream, as the streamers' clients report it. */
    private volatile String liveStatus = "{\"live\":false}";

    {
        route("GET", "/live/status", r -> new Reply(200, liveStatus));
    }

    public void setLiveStatus(String json) { liveStatus = json; }

    private final java.util.List<String> editorSaves = new java.util.concurrent.CopyOnWriteArrayList<>();

    {
        route("POST", "/editor/save", r -> {
            editorSaves.add(r.body());
            return new Reply(200, "{\"ok\":true}");
        });
    }

    public java.util.List<String> editorSaves() { return editorSaves; }

    /** Per player id: award id to advancement id, until acknowledged. */
    private final Map<String, Map<String, String>> awards = new ConcurrentHashMap<>();
    private final java.util.Set<String> awardFetches = ConcurrentHashMap.newKeySet();

    {
        route("GET", "/advancements/pending", r -> {
            awardFetches.add(r.param("player"));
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

    public void award(java.util.UUID player, String awardId, String advancement) {
        awards.computeIfAbsent(player.toString(), k -> new java.util.concurrent.ConcurrentSkipListMap<>()).put(awardId, advancement);
    }

    public Map<String, String> pendingAwards(java.util.UUID player) {
        return awards.getOrDefault(player.toString(), Map.of());
    }

    {
        // The viewers' answers to live chat lines (gifts, takeovers, options) are taken, as the stream's side does.
        for (String path : List.of("/live/gift", "/live/options", "/live/takeover/answer", "/live/takeover/chat")) {
            route("POST", path, r -> new Reply(200, "{\"ok\":true}"));
        }
    }


    /** Whether the player's pending awards were asked for. */
    public boolean awardsFetched(java.util.UUID player) { return awardFetches.contains(player.toString()); }
}
