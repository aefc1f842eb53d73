package games.brennan.dungeontrain.client.menu;

import net.minecraft.network.chat.Component;

/**
 * One action behind a menu entry or icon: either a command sent to the server, or client code
 * that changes only what this client shows.
 */
public sealed interface CommandMenuEntry {

    /** The text the entry shows. */
    Component label();

    /**
     * Sends {@code command} (written without its leading slash) and keeps the menu open, so the
     * same entry can be clicked again, as the editor's step icons are.
     */
    record Stay(Component label, String command) implements CommandMenuEntry {}

    /** Local-only: runs {@code action} on the client and sends nothing to the server. */
    record ClientAction(Component label, Runnable action) implements CommandMenuEntry {}
}
