package games.brennan.dungeontrain.editor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A plot's outline cage: the box's twelve edges one cell outside it, so it is never captured or saved. */
public final class EditorPlotCage {

    public static final BlockState OUTLINE_BLOCK = Blocks.GLASS.defaultBlockState();

    private EditorPlotCage() {}

    /** Sets every cage cell of the plot at {@code origin} to {@code state} (air clears the cage). */
    public static void setOutline(ServerLevel level, BlockPos origin, Vec3i size, BlockState state) {
        int mx = size.getX();
        int my = size.getY();
        int mz = size.getZ();
        // Walks the shell one cell outside the box on every side, from -1 up to size inclusive.
        for (int x = -1; x <= mx; x++)
            for (int y = -1; y <= my; y++)
                for (int z = -1; z <= mz; z++) {
                    // Counts the outer faces this cell lies on. A corner lies on three.
                    int faces = (x == -1 || x == mx ? 1 : 0) + (y == -1 || y == my ? 1 : 0) + (z == -1 || z == mz ? 1 : 0);
                    // A cell on two outer faces at once lies on an edge.
                    if (faces >= 2) level.setBlock(origin.offset(x, y, z), state, 3);
                }
    }
}
