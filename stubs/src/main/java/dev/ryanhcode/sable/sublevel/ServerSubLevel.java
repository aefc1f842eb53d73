// Stand-in for Sable's ServerSubLevel: a moving body of blocks kept in a plot, placed in the world by a pose.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** A sub-level; it only translates: world = position + (local - rotationPoint). */
public class ServerSubLevel {
    private final UUID id = UUID.randomUUID();
    private final LevelPlot plot;
    private final Vector3d position;
    private final Vector3d rotationPoint;

    public ServerSubLevel(LevelPlot plot, Vector3dc position) {
        this.plot = plot;
        this.position = new Vector3d(position);
        this.rotationPoint = new Vector3d(plot.getOrigin().getX(), plot.getOrigin().getY(), plot.getOrigin().getZ());
    }

    public UUID getUniqueId() { return id; }

    public LevelPlot getPlot() { return plot; }

    public Vector3dc getRotationPoint() { return rotationPoint; }

    /** Moves the rotation point inside the body, keeping the body where it is in the world. */
    public void setRotationPoint(Vector3dc local) {
        position.add(local.x() - rotationPoint.x, local.y() - rotationPoint.y, local.z() - rotationPoint.z);
        rotationPoint.set(local);
    }

    public Vector3d toWorld(Vector3dc local) { return new Vector3d(local).sub(rotationPoint).add(position); }

    public Vector3d toLocal(Vector3dc world) { return new Vector3d(world).sub(position).add(rotationPoint); }
}
