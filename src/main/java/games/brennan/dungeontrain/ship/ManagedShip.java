package games.brennan.dungeontrain.ship;

import org.joml.Vector3d;
import org.joml.primitives.AABBdc;

/**
 * A carriage ship: a moving body of blocks kept in ship-local coordinates and placed in the world by a
 * transform.
 */
public interface ManagedShip {

    /** Ship-local coordinates to world coordinates. */
    Vector3d shipToWorld(Vector3d shipLocal);

    /** World coordinates to ship-local coordinates. */
    Vector3d worldToShip(Vector3d world);

    /** The world-space box around the ship's blocks. */
    AABBdc worldAABB();
}
