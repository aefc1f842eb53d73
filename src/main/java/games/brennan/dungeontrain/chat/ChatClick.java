package games.brennan.dungeontrain.chat;

import net.minecraft.network.chat.ClickEvent;

/**
 * Click events for the mod's chat-line buttons. A click runs the client command
 * {@code /dungeontrain-click <action> <args...>}, which {@code client.ChatClickActions} hands to the
 * handler registered under the action, so a line can carry client-side actions that no server command
 * could run.
 */
public final class ChatClick {

    /** The client command every chat-line button of the mod runs. */
    public static final String COMMAND = "dungeontrain-click";

    private ChatClick() {}

    /** A click running {@code action} with {@code args}; each argument is one word (the command splits on spaces). */
    public static ClickEvent event(String action, String... args) {
        StringBuilder command = new StringBuilder("/").append(COMMAND).append(' ').append(action);
        for (String arg : args) {
            command.append(' ').append(arg);
        }
        return new ClickEvent(ClickEvent.Action.RUN_COMMAND, command.toString());
    }
}
