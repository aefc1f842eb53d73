package games.brennan.dungeontrain.ship;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.Trains;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3d;

/** Carriage-deck geometry: world cells mapped into a ship's plot, and which carriage an entity stands on. */
public final class CarriageDeck {
    /** How far below an entity's feet the deck is looked for: a standing entity's feet rest on its top. */
    private static final double FOOT_PROBE = 0.1;

    private CarriageDeck() {}

    public static BlockPos shipLocal(ManagedShip ship, BlockPos worldPos) {
        // Mapping the cell's centre keeps a small rotation or rounding error from landing on a
        // neighbouring cell's edge.
        Vector3d local = ship.worldToShip(new Vector3d(worldPos.getX() + 0.5, worldPos.getY() + 0.5, worldPos.getZ() + 0.5));
        // containing floors each axis, so 3.99 gives 3 and -0.2 gives -1.
        return BlockPos.containing(local.x, local.y, local.z);
    }

    public static BlockState blockAt(ManagedShip ship, BlockPos worldPos) {
        // A ship that is not Sable-backed, or has no sub-level yet, reads as air everywhere.
        if (!(ship instanceof SableManagedShip sable) || sable.subLevel() == null) {
            return Blocks.AIR.defaultBlockState();
        }
        return blockInPlot(sable.subLevel().getPlot(), shipLocal(ship, worldPos));
    }

    public static BlockState blockInPlot(LevelPlot plot, BlockPos plotPos) {
        // Cells outside the plot read as air rather than whatever lies beyond it.
        return plot.contains(plotPos) ? plot.getLevel().getBlockState(plotPos) : Blocks.AIR.defaultBlockState();
    }

    /** The carriage whose block (one with a collision box) is right under the entity's feet, or null. */
    public static Trains.Carriage carriageUnder(List<Trains.Carriage> carriages, Entity entity) {
        // Feet at y = 65.0 probe 64.9, which is the block at y 64.
        BlockPos below = BlockPos.containing(entity.getX(), entity.getY() - FOOT_PROBE, entity.getZ());
        // The first matching carriage in list order wins.
        for (Trains.Carriage carriage : carriages) {
            // The shape is taken with no real neighbours, so a block whose shape depends on its
            // surroundings is judged on its own.
            if (!blockAt(carriage.ship(), below).getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty()) {
                return carriage;
            }
        }
        return null;
    }

    public static boolean isOnCarriageDeck(List<Trains.Carriage> carriages, Entity entity) {
        return carriageUnder(carriages, entity) != null;
    }
}
