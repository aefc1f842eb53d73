package games.brennan.dungeontrain.ship.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;

import org.joml.Vector3d;

/**
 * Keeps a carriage's pivot at its plot origin. Sable moves a sub-level's rotation point to its centre
 * of mass whenever blocks change; a carriage must turn about its origin, where the train places it.
 */
public final class CarriagePivotPin {
    private CarriagePivotPin() {}

    /** Puts a carriage's rotation point back on its plot origin, the carriage staying where it is. */
    public static void repinAfterMassChange(ServerSubLevel subLevel) {
        if (!SableManagedShip.isDungeonTrainManaged(subLevel)) {
            return;
        }
        BlockPos origin = subLevel.getPlot().getOrigin();
        subLevel.setRotationPoint(new Vector3d(origin.getX(), origin.getY(), origin.getZ()));
    }
}
