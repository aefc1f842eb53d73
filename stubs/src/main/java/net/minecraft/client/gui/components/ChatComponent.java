// Stand-in for Minecraft's ChatComponent: the chat box, which keeps the lines added to it.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** The client's chat lines, oldest first. */
public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    /**
     * Keeps every line; Minecraft caps chat history at 100.
     */
    public void addMessage(Component message) { messages.add(message); }

    public List<Component> messages() { return messages; }
}
