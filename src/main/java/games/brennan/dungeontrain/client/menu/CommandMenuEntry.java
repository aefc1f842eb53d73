package games.brennan.dungeontrain.client.menu;

import net.minecraft.network.chat.Component;

/** One action behind a menu entry or icon: a command sent to the server, or client-only code. */
public sealed interface CommandMenuEntry {

    /**
     * The text shown on the entry or as the icon's label.
     */
    Component label();

    /** Sends {@code command} (without its slash) and keeps the menu open, so the entry can be clicked again. */
    record Stay(Component label, String command) implements CommandMenuEntry {}

    /**
     * Runs on the client and sends nothing to the server.
     */
    record ClientAction(Component label, Runnable action) implements CommandMenuEntry {}
}
