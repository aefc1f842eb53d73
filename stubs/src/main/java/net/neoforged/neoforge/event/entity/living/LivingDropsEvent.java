// Stand-in for NeoForge's LivingDropsEvent: a dying entity's drops, which listeners may change.
package net.neoforged.neoforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.Event;

/** The drops of a dying entity, before they are spawned. */
public class LivingDropsEvent extends Event {
    private final LivingEntity entity;
    private final Collection<ItemEntity> drops;

    /**
     * No damage source, unlike NeoForge's.
     */
    public LivingDropsEvent(LivingEntity entity, Collection<ItemEntity> drops) {
        this.entity = entity;
        this.drops = drops;
    }

    public LivingEntity getEntity() { return entity; }

    /** Mutable. */
    public Collection<ItemEntity> getDrops() { return drops; }
}
