// Stand-in for NeoForge's ClientChatEvent: a chat line about to be sent, which listeners may change.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** A message on its way from the client's chat box. */
public class ClientChatEvent extends Event implements ICancellableEvent {
    private final String originalMessage;
    private String message;

    public ClientChatEvent(String message) {
        this.originalMessage = message;
        this.message = message;
    }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getOriginalMessage() { return originalMessage; }
}
