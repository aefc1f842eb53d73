package games.brennan.dungeontrain.client.live;

import com.google.gson.JsonObject;

import games.brennan.dungeontrain.net.relay.RelayOutbox;

import net.minecraft.client.Minecraft;

/** For the live chat lines' buttons: posts the clicking player's answer to the relay, which runs the live feed. */
final class LiveRelayAnswer {

    private LiveRelayAnswer() {}

    /** Posts {@code {"player": <uuid>, name: value, ...}}; nothing when not in a world. */
    static void post(String path, String... namesAndValues) {
        Minecraft mc = Minecraft.getInstance();
        // No player means no world, so the click is dropped without posting.
        if (mc.player == null) return;
        JsonObject body = new JsonObject();
        body.addProperty("player", mc.player.getUUID().toString());
        // A trailing name without a value is skipped. A repeated name, "player" included, replaces
        // the earlier value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            body.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        }
        RelayOutbox.get().enqueue(path, body.toString());
    }
}
