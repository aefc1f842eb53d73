// Stand-in for Minecraft's ClickEvent: what clicking a chat line does.
package net.minecraft.network.chat;

/** A click action and its value, such as a command to run. */
public record ClickEvent(Action action, String value) {
    public Action getAction() { return action; }

    public String getValue() { return value; }

    public enum Action {
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND, COPY_TO_CLIPBOARD
    }
}
