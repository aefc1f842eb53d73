// Stand-in for Minecraft's Vec3: an immutable vector of doubles.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

/** A position or direction in the world. */
public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(Vec3i v) { return new Vec3(v.getX() + 0.5, v.getY() + 0.5, v.getZ() + 0.5); }

    public double distanceTo(Vec3 o) { return Math.sqrt(distanceToSqr(o)); }

    public double distanceToSqr(Vec3 o) {
        double dx = o.x - x;
        double dy = o.y - y;
        double dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Uses ==, unlike the game's Double.compare: -0.0 equals 0.0, and NaN equals nothing.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
