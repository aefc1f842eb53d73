package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.tunnel.LegacyTunnelPaint;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * Plot-box geometry: rows along +X at {@link #PLOT_Y} (0 carriages, 1-3 whole kinds, then one per
 * track-side kind); a box runs from its origin to origin + size, exclusive.
 */
public final class EditorPlotBox {

    static final int PLOT_Y = 100;

    /** Cells between neighbouring plots: room for both cages and a walkway. */
    static final int GAP = 4;

    public record Box(Level level, BlockPos origin, Vec3i size) {
        public boolean contains(Level at, BlockPos pos) {
            // The levels are compared by reference, so a box only ever holds positions in its own
            // level instance.
            return at == level && EditorPlotBox.contains(pos, origin, size);
        }
    }

    private EditorPlotBox() {}

    /** The origin of plot {@code index} in {@code row}, for plots {@code sizeX} long. */
    static BlockPos rowSlot(int row, int index, int sizeX, CarriageDims dims) {
        // Rows are spaced for the widest plot (a tunnel, or a wide carriage) plus cages and a walkway.
        int rowPitch = Math.max(dims.width(), LegacyTunnelPaint.geometryForPlot(BlockPos.ZERO).width()) + 2 * GAP;
        // Plots in a row start sizeX + GAP apart, so sizeX 9 puts index 2 at x 26. Rows are
        // rowPitch apart along Z.
        return new BlockPos(index * (sizeX + GAP), PLOT_Y, row * rowPitch);
    }

    /**
     * Sets every cell from origin up to origin + size (exclusive) to air. setBlockFlags is passed
     * through to every setBlock.
     */
    public static void erase(ServerLevel level, BlockPos origin, Vec3i size, int setBlockFlags) {
        for (int x = 0; x < size.getX(); x++)
            for (int y = 0; y < size.getY(); y++)
                for (int z = 0; z < size.getZ(); z++)
                    level.setBlock(origin.offset(x, y, z), Blocks.AIR.defaultBlockState(), setBlockFlags);
    }

    /**
     * Half-open on each axis: origin is inside, origin + size is not.
     */
    public static boolean contains(BlockPos pos, BlockPos origin, Vec3i size) {
        return pos.getX() >= origin.getX() && pos.getX() < origin.getX() + size.getX()
            && pos.getY() >= origin.getY() && pos.getY() < origin.getY() + size.getY()
            && pos.getZ() >= origin.getZ() && pos.getZ() < origin.getZ() + size.getZ();
    }
}
