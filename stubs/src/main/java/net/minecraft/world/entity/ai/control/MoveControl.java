// Stand-in for Minecraft's MoveControl: walks a mob toward a wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** Holds the wanted position; each tick the mob steps toward it on the level ground. */
public class MoveControl {
    /** Blocks walked per tick at speed 1 (a zombie's pace). */
    private static final double BLOCKS_PER_TICK = 0.23;

    private final Mob mob;
    private double wantedX;
    private double wantedZ;
    private double speed;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedZ = z;
        this.speed = speed;
    }

    public boolean hasWanted() { return speed > 0.0; }

    public void stop() { speed = 0.0; }

    public void tick() {
        if (!hasWanted()) {
            return;
        }
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);
        double step = Math.min(distance, BLOCKS_PER_TICK * speed);
        if (distance > 0.0) {
            // Passes through blocks, keeping y; the game walks with collisions.
            mob.setPos(mob.getX() + dx / distance * step, mob.getY(), mob.getZ() + dz / distance * step);
        }
        if (step >= distance) {
            stop();
        }
    }
}
