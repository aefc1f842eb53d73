// Stand-in for Minecraft's LookControl: turns a mob toward what it looks at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns the mob's facing toward a point at once. */
public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * The game also sets pitch from y.
     */
    public void setLookAt(double x, double y, double z) {
        // Facing 0 is south (+z) and 90 is west (-x), so the yaw is atan2(-dx, dz).
        mob.setYRot((float) Math.toDegrees(Math.atan2(-(x - mob.getX()), z - mob.getZ())));
    }

    public void setLookAt(Entity entity) {
        setLookAt(entity.getX(), entity.getEyePosition().y, entity.getZ());
    }
}
