// Stand-in for Minecraft's LivingEntity: an entity with health, hands and equipment.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity. */
public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }
}
