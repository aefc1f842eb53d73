package games.brennan.dungeontrain.train;

import java.util.List;

import net.minecraft.core.BlockPos;

/** Where a carriage box's doors are: one in the middle of each end wall, a cell above the floor. */
public final class CarriageDoorCells {

    private CarriageDoorCells() {}

    /** The front (low X) door first. */
    public static List<BlockPos> doorBases(BlockPos origin, CarriageDims dims) {
        // Integer division centres the door: width 5 gives z 2, and an even width 4 gives z 2, the
        // higher of the middle pair.
        int z = dims.width() / 2;
        // y 1 puts the door one cell above the floor at y 0, and length - 1 is the back end wall.
        return List.of(origin.offset(0, 1, z), origin.offset(dims.length() - 1, 1, z));
    }
}
