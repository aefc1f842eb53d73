/*
 * Places carriages from a variant's saved template, or from a generated plank shell, and erases
 * carriage boxes. The shell is also the fallback that the group and whole-carriage placers use.
 */
package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.CarriageTemplateStore;
import games.brennan.dungeontrain.editor.EditorPlotBox;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Places and erases carriages: a variant's saved template, or the plain shell when it has none. */
public final class CarriagePlacer {

    private CarriagePlacer() {}

    public static void eraseAt(ServerLevel level, BlockPos origin, CarriageDims box) {
        // The box size goes in x, y, z order as length, height, width, the same axes the shell
        // loop walks.
        EditorPlotBox.erase(level, origin, new Vec3i(box.length(), box.height(), box.width()), 3);
    }

    public static void placeAt(ServerLevel level, BlockPos origin, CarriageVariant variant, CarriageDims dims) {
        CarriageTemplateStore.load(level, variant).ifPresentOrElse(
            t -> t.placeInWorld(level, origin, false, 3),
            () -> stampShell(level, origin, dims));
    }

    /** The plainest carriage: a hollow plank box of {@code box}, with a two-high opening at each door. */
    public static void stampShell(ServerLevel level, BlockPos origin, CarriageDims box) {
        // Door bases sit at y 1 in the middle of each end wall. For a 9×7×5 box they are (0,1,2)
        // and (8,1,2) from the origin.
        List<BlockPos> doors = CarriageDoorCells.doorBases(origin, box);
        BlockState wall = Blocks.OAK_PLANKS.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int x = 0; x < box.length(); x++) {
            for (int y = 0; y < box.height(); y++) {
                for (int z = 0; z < box.width(); z++) {
                    boolean shell = x == 0 || x == box.length() - 1 || y == 0 || y == box.height() - 1
                        || z == 0 || z == box.width() - 1;
                    // Interior cells are skipped, not cleared, so anything already inside stays
                    // unless the box was erased first.
                    if (!shell) continue;
                    BlockPos p = origin.offset(x, y, z);
                    // A cell becomes air when it is a door base or sits right above one, which
                    // gives the two-high opening, e.g. (0,1,2) and (0,2,2). Flag 3 updates
                    // neighbours and sends the change to clients.
                    level.setBlock(p, doors.contains(p) || doors.contains(p.below()) ? air : wall, 3);
                }
            }
        }
    }
}
