package games.brennan.dungeontrain.tunnel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The legacy tunnel painter: a fixed-size stone-brick tube with an open floor for the track. */
public final class LegacyTunnelPaint {
    static final int LENGTH = 8;
    static final int HEIGHT = 8;
    static final int WIDTH = 11;

    private LegacyTunnelPaint() {}

    public static TunnelGeometry geometryForPlot(BlockPos origin) {
        // The geometry has no X, so callers give the X start separately, as fillCornersWithVoid
        // does.
        return new TunnelGeometry(origin.getY(), origin.getZ(), LENGTH, HEIGHT, WIDTH);
    }

    /** Voids each cross-section's corners, so a saved tunnel leaves the terrain there untouched. */
    public static void fillCornersWithVoid(ServerLevel level, int x, TunnelGeometry g) {
        BlockState voidState = Blocks.STRUCTURE_VOID.defaultBlockState();
        // With HEIGHT 8 and floorY 0, the top row is y 7.
        int top = g.floorY() + g.height() - 1;
        // With WIDTH 11 and zMin 0, the far side is z 10.
        int zMax = g.zMin() + g.width() - 1;
        for (int dx = 0; dx < g.length(); dx++) {
            // The floor and top rows at both sides give four corner runs along the whole length.
            for (int y : new int[] {g.floorY(), top}) {
                level.setBlock(new BlockPos(x + dx, y, g.zMin()), voidState, 3);
                level.setBlock(new BlockPos(x + dx, y, zMax), voidState, 3);
            }
        }
    }

    /** Side walls and roof; a portal also gets a lintel at its outer end (the far end when {@code mirrored}). */
    static void paint(ServerLevel level, BlockPos origin, boolean portal, boolean mirrored) {
        TunnelGeometry g = geometryForPlot(origin);
        BlockState wall = Blocks.STONE_BRICKS.defaultBlockState();
        // Without mirroring the lintel is at x 0; when mirrored it is at x 7.
        int outer = mirrored ? g.length() - 1 : 0;
        for (int x = 0; x < g.length(); x++) {
            for (int y = 0; y < g.height(); y++) {
                for (int z = 0; z < g.width(); z++) {
                    // Only the side walls and roof are painted. The open floor between the walls
                    // is never written.
                    boolean tube = z == 0 || z == g.width() - 1 || y == g.height() - 1;
                    // The lintel is one row under the roof (y 6 for HEIGHT 8) and spans every z.
                    boolean lintel = portal && x == outer && y == g.height() - 2;
                    if (tube || lintel) level.setBlock(origin.offset(x, y, z), wall, 3);
                }
            }
        }
    }
}
