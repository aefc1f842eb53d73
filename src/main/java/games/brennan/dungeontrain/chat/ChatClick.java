package games.brennan.dungeontrain.chat;

import net.minecraft.network.chat.ClickEvent;

/**
 * Click events for the mod's chat-line buttons: a client command handed to the handler registered
 * under the action, so a line can carry client-side actions no server command could run.
 */
public final class ChatClick {

    public static final String COMMAND = "dungeontrain-click";

    private ChatClick() {}

    /** Each argument is one word (the command splits on spaces). */
    public static ClickEvent event(String action, String... args) {
        // For example, event("bug-response", "send") gives "/dungeontrain-click bug-response
        // send". An argument containing a space would arrive as two words.
        StringBuilder command = new StringBuilder("/").append(COMMAND).append(' ').append(action);
        for (String arg : args) {
            command.append(' ').append(arg);
        }
        return new ClickEvent(ClickEvent.Action.RUN_COMMAND, command.toString());
    }
}
