/*
 * Fetches a player's pending advancement awards from the relay and acknowledges the applied ones
 * by id. fetch sends a GET and turns the answer into Award records through parse, giving an empty
 * list on any non-2xx status; ack posts the ids back in one JSON body. Both go through RelayHttp,
 * so callbacks run on its single worker thread, not the caller's.
 */
package games.brennan.dungeontrain.net.relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/** The relay's pending advancement awards, {@code {"awards": [{"id": ..., "adv": ...}]}}, acknowledged once applied. */
public final class AdvancementAwardClient {
    private static final Logger LOGGER = LogUtils.getLogger();

    private AdvancementAwardClient() {}

    public record Award(String id, ResourceLocation adv) {}

    /** {@code callback} gets the awards (none when the relay fails), off the server thread. */
    public static void fetch(UUID player, Consumer<List<Award>> callback) {
        RelayHttp.call("/advancements/pending?player=" + player, null,
                answer -> callback.accept(answer.ok() ? parse(answer.body()) : List.of()));
    }

    public static void ack(UUID player, List<String> awardIds) {
        // An empty list sends nothing, so no relay call is made when no award was applied.
        if (awardIds.isEmpty()) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("player", player.toString());
        JsonArray ids = new JsonArray();
        awardIds.forEach(ids::add);
        body.add("ids", ids);
        // A failed ack is only logged; nothing here retries it.
        RelayHttp.call("/advancements/ack", body.toString(), answer -> {
            if (!answer.ok()) {
                LOGGER.warn("[DungeonTrain] Advancement awards: ack failed with status {}", answer.status());
            }
        });
    }

    static List<Award> parse(String body) {
        List<Award> awards = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("awards")) {
                JsonObject award = e.getAsJsonObject();
                // Entries missing either field are skipped. A bad "adv" string, a non-object entry
                // or a missing "awards" array throws, which ends the loop, and the awards read
                // before that are still returned.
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
