// Stand-in for NeoForge's RenderFrameEvent: posted on the game bus around each rendered frame.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** A rendered frame. */
public abstract class RenderFrameEvent extends Event {
    public static class Pre extends RenderFrameEvent {
    }
}
