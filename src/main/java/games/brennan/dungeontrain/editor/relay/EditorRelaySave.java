package games.brennan.dungeontrain.editor.relay;

import com.google.gson.JsonObject;

import games.brennan.dungeontrain.net.relay.RelayOutbox;
import games.brennan.dungeontrain.template.Template;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;

/** The relay hook run after every editor save, whatever the category. */
public final class EditorRelaySave {
    public static final String PATH = "/editor/save";

    private EditorRelaySave() {}

    /** Reports the save to the relay, without waiting for its answer. */
    public static void afterSave(ServerPlayer player, Template model) {
        // Queued rather than sent, so the save never waits on the relay.
        RelayOutbox.get().enqueue(PATH, body(player, model));
    }

    static String body(ServerPlayer player, Template model) {
        JsonObject o = new JsonObject();
        o.addProperty("player", player.getUUID().toString());
        o.addProperty("name", player.getName().getString());
        // The model field is the template class's simple name, lower-cased in the root locale, so
        // renaming the class changes what the relay receives.
        o.addProperty("model", model.getClass().getSimpleName().toLowerCase(Locale.ROOT));
        o.addProperty("id", model.id());
        return o.toString();
    }
}
