package games.brennan.dungeontrain.ship.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;

import org.joml.Vector3d;

/** Keeps a carriage's pivot at its plot origin, where the train places it; Sable moves it to the centre of mass. */
public final class CarriagePivotPin {
    private CarriagePivotPin() {}

    public static void repinAfterMassChange(ServerSubLevel subLevel) {
        // Sub-levels this mod does not manage keep the pivot Sable gave them.
        if (!SableManagedShip.isDungeonTrainManaged(subLevel)) {
            return;
        }
        BlockPos origin = subLevel.getPlot().getOrigin();
        // The pivot goes on the origin block's corner, not its centre.
        subLevel.setRotationPoint(new Vector3d(origin.getX(), origin.getY(), origin.getZ()));
    }
}
