package games.brennan.dungeontrain.editor.relay;

import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.template.Template;

import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/** The relay hook run after every editor save, whatever the category. */
public final class EditorRelaySave {
    private static final Logger LOGGER = LogUtils.getLogger();

    private EditorRelaySave() {}

    /**
     * Reports {@code player}'s save of {@code model} for the relay. The relay's outbound queue is not
     * in this build yet, so the report is built and logged here.
     */
    public static void afterSave(ServerPlayer player, Template model) {
        // TODO(relay): hand body(...) to net.relay.RelayOutbox.get().enqueue once the relay client is in.
        LOGGER.info("[DungeonTrain] Editor save for the relay: {}", body(player, model));
    }

    /** The relay request body of a save: who saved which model. */
    static String body(ServerPlayer player, Template model) {
        JsonObject o = new JsonObject();
        o.addProperty("player", player.getUUID().toString());
        o.addProperty("name", player.getName().getString());
        o.addProperty("model", model.getClass().getSimpleName().toLowerCase(Locale.ROOT));
        o.addProperty("id", model.id());
        return o.toString();
    }
}
