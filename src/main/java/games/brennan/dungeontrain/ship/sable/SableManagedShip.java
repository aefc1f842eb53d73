/*
 * Wraps a Sable server sub-level as a managed ship, mapping points between plot and world with the
 * sub-level's transforms and using identity when there is no sub-level. A static uuid set records
 * which sub-levels were made through manage, and isDungeonTrainManaged checks it.
 */
package games.brennan.dungeontrain.ship.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.ship.ManagedShip;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

/** A carriage backed by a Sable sub-level (null until made); ship-local coordinates are its plot coordinates. */
public record SableManagedShip(ServerSubLevel subLevel) implements ManagedShip {

    /**
     * Only added to, by manage; nothing in this class removes an id, so it keeps every sub-level
     * ever managed.
     */
    private static final Set<UUID> MANAGED = ConcurrentHashMap.newKeySet();

    public static SableManagedShip manage(ServerSubLevel subLevel) {
        MANAGED.add(subLevel.getUniqueId());
        return new SableManagedShip(subLevel);
    }

    public static boolean isDungeonTrainManaged(ServerSubLevel subLevel) {
        return subLevel != null && MANAGED.contains(subLevel.getUniqueId());
    }

    @Override
    public Vector3d shipToWorld(Vector3d shipLocal) {
        return subLevel == null ? new Vector3d(shipLocal) : subLevel.toWorld(shipLocal);
    }

    @Override
    public Vector3d worldToShip(Vector3d world) {
        return subLevel == null ? new Vector3d(world) : subLevel.toLocal(world);
    }

    /** A point at the origin while the plot is empty. */
    @Override
    public AABBdc worldAABB() {
        AABBd box = new AABBd();
        // With no sub-level, shipToWorld is identity, so the box is the single point (0, 0, 0).
        if (subLevel == null || subLevel.getPlot().solidCells().isEmpty()) {
            Vector3d origin = shipToWorld(new Vector3d());
            return box.setMin(origin).setMax(origin);
        }
        // Each solid cell adds its low corner and the corner one cell up on every axis, so a cell
        // at (2, 3, 4) contributes the world images of (2, 3, 4) and (3, 4, 5).
        for (BlockPos cell : subLevel.getPlot().solidCells()) {
            box.union(shipToWorld(new Vector3d(cell.getX(), cell.getY(), cell.getZ())));
            box.union(shipToWorld(new Vector3d(cell.getX() + 1, cell.getY() + 1, cell.getZ() + 1)));
        }
        return box;
    }
}
