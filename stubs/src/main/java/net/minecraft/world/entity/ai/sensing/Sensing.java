// Stand-in for Minecraft's Sensing: what a mob can see.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Line of sight, eye to eye, blocked by any block with a collision box. */
public class Sensing {
    private static final double STEP = 0.1;

    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public boolean hasLineOfSight(Entity target) {
        Level level = mob.level();
        Vec3 from = mob.getEyePosition();
        Vec3 to = target.getEyePosition();
        // Point samples may miss corners the game's ray trace hits.
        int steps = (int) Math.ceil(from.distanceTo(to) / STEP);
        for (int i = 1; i < steps; i++) {
            double t = i / (double) steps;
            BlockPos pos = BlockPos.containing(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t,
                    from.z + (to.z - from.z) * t);
            if (!level.getBlockState(pos).getCollisionShape(EmptyBlockGetter.INSTANCE, pos).isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
