package games.brennan.dungeontrain.logrequest;

import games.brennan.dungeontrain.client.BugLogReporter;
import games.brennan.dungeontrain.client.ChatClickActions;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** A request for the player's logs (from the mod's support); its chat-line link sends them, tagged with the request. */
public final class LogRequestClient {

    /**
     * A chat link must name this action to reach the handler below.
     */
    static final String CLICK_ACTION = "log-request";

    private LogRequestClient() {}

    /** The link's one argument is the request id. */
    public static void registerClicks() {
        ChatClickActions.register(CLICK_ACTION, args -> {
            // A link with no arguments is ignored: no logs are sent and no chat line is added.
            if (args.isEmpty()) return;
            // The request id goes into both strings so the sent logs can be matched to the
            // request.
            BugLogReporter.send("Log request " + args.get(0), "Logs sent for request " + args.get(0));
            Minecraft.getInstance().gui.getChat().addMessage(
                    Component.translatable("chat.dungeontrain.log_request.sent").withStyle(ChatFormatting.GRAY));
        });
    }
}
