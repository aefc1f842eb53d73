package games.brennan.dungeontrain.ship;

import org.joml.Vector3d;
import org.joml.primitives.AABBdc;

/** A carriage ship: a moving body of blocks in ship-local coordinates, placed in the world by a transform. */
public interface ManagedShip {

    Vector3d shipToWorld(Vector3d shipLocal);

    /**
     * CarriageDeck uses this to find the ship cell under a world position.
     */
    Vector3d worldToShip(Vector3d world);

    AABBdc worldAABB();
}
