// Stand-in for Minecraft's HoverEvent: what hovering over a chat line shows.
package net.minecraft.network.chat;

/** A hover action and its value. */
public record HoverEvent(Action<?> action, Object value) {
    /** The kinds of hover, typed by their value. */
    public static final class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>();
    }
}
