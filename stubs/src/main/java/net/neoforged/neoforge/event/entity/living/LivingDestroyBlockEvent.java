// Stand-in for NeoForge's LivingDestroyBlockEvent: a mob is about to break a block; cancelling stops it.
package net.neoforged.neoforge.event.entity.living;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** A block break by an entity other than a player. */
public class LivingDestroyBlockEvent extends Event implements ICancellableEvent {
}
