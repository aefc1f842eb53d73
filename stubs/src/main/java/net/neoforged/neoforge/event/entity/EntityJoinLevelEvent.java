// Stand-in for NeoForge's EntityJoinLevelEvent: an entity is about to join a level; cancelling keeps it out.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** An entity joins a level. */
public class EntityJoinLevelEvent extends Event implements ICancellableEvent {
    private final Entity entity;

    /**
     * Carries no level, unlike NeoForge's.
     */
    public EntityJoinLevelEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() { return entity; }
}
