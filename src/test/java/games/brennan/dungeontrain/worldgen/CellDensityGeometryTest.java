/*
 * Checks CellDensityGeometry, which samples a density function on a grid of cells and blends
 * column densities from them for world y. Each test uses a function whose value is known at every
 * point, so results can be checked exactly. The range of channel spaceY plus the offset of spaceY
 * 0 gives minY and maxY, clamped to the world. Columns report densityAt, topSolidY and floorBelow
 * within that range.
 */
package games.brennan.dungeontrain.worldgen;

import org.junit.jupiter.api.Test;

import net.minecraft.world.level.levelgen.DensityFunction;

import static org.junit.jupiter.api.Assertions.*;

/** Column sampling, topSolidY and floorBelow of the density grid. */
class CellDensityGeometryTest {

    /**
     * topSolidY and floorBelow return this when they have no answer.
     */
    private static final int NONE = Integer.MIN_VALUE;

    /** One-block grid, spaceY 0..30 mapped onto world y 0..30: samples are exact per y. */
    private static CellDensityGeometry unitGrid(DensityFunction f) {
        // Cells one block wide and high put a sample at every y, so nothing is blended.
        return new CellDensityGeometry(f, 1, 1, 0, 0, 30, 0, -64, 319);
    }

    @Test
    void sampledColumnFindsTopSolidAndFloorInChannelSpace() {
        // Solid below spaceY 10; the channel's spaceY 0 sits at world y 100.
        DensityFunction f = ctx -> 10 - ctx.blockY();
        CellDensityGeometry g = new CellDensityGeometry(f, 4, 8, 0, -16, 30, 100, -64, 319);
        assertTrue(g.isUsable());
        assertEquals(84, g.minY());
        // The spaceY range -16..30 shifted by 100 gives world 84..130.
        assertEquals(130, g.maxY());
        CellDensityGeometry.Column col = g.column(5, -3);
        assertEquals(-3.0, col.densityAt(113), 1e-9);
        // World y 113 is spaceY 13, where 10 - 13 = -3. The top solid y is 109 (spaceY 9, density
        // 1), because spaceY 10 has density 0 and a density of 0 is not solid.
        assertEquals(109, col.topSolidY());
    }

    @Test
    void columnInterpolatesBetweenCornersIncludingNegativeCells() {
        // A linear field is reproduced exactly by the trilinear blend, whatever cell it falls in.
        DensityFunction f = ctx -> ctx.blockX() + 2.0 * ctx.blockZ() - 0.5 * ctx.blockY();
        CellDensityGeometry g = new CellDensityGeometry(f, 4, 8, 0, -16, 30, 100, -64, 319);
        int[][] xz = {{-3, -1}, {5, -3}, {-4, 6}, {0, -5}, {-1, 0}};
        for (int[] p : xz) {
            for (int y = g.minY(); y <= g.maxY(); y += 7) {
                // A field that is linear in x, y and z is one the blend must reproduce exactly, so
                // any error points at corner lookup, including the floor of negative coordinates.
                assertEquals(p[0] + 2.0 * p[1] - 0.5 * g.spaceY(y), g.column(p[0], p[1]).densityAt(y), 1e-9);
            }
        }
    }

    @Test
    void densityOutsideTheRangeIsNoneAndAgreesWithIsSampled() {
        // y 3..20 only partly fill the 8-high corner rows 0 and 2: y 2 and 21 lie in sampled rows.
        CellDensityGeometry g = new CellDensityGeometry(ctx -> 1.0, 4, 8, 0, 3, 20, 0, -64, 319);
        CellDensityGeometry.Column col = g.column(0, 0);
        for (int y : new int[] {g.minY() - 1, g.maxY() + 1}) {
            assertFalse(g.isSampled(y));
            // y 2 and 21 lie in sampled corner rows yet still give NaN. The usable range is the
            // one asked for, not widened to whole cells.
            assertTrue(Double.isNaN(col.densityAt(y)), "y " + y);
            assertFalse(col.isSolid(y));
        }
        assertTrue(g.isSampled(g.maxY()));
        assertEquals(1.0, col.densityAt(g.maxY()));
    }

    @Test
    void floorBelowSkipsSolidStartsAndTreatsTheCeilingAsClosed() {
        // Solid at y 0..9 and 20..24, open elsewhere.
        CellDensityGeometry.Column col = unitGrid(ctx -> {
            int y = ctx.blockY();
            return y <= 9 || (y >= 20 && y <= 24) ? 1 : -1;
        }).column(3, 3);
        assertEquals(24, col.topSolidY());
        // A start above the column finds the highest solid y, 24, and the start itself counts when
        // it is solid.
        assertEquals(24, col.floorBelow(1000));
        assertEquals(24, col.floorBelow(24));
        // Starting at 22, inside the solid run 20..24, the search passes through that run to the
        // top of the next solid run below a gap, which is 9.
        assertEquals(9, col.floorBelow(22));
        // Starting at 8, inside the bottom run, there is no solid run below a gap, so the result
        // is NONE.
        assertEquals(NONE, col.floorBelow(8));

        CellDensityGeometry.Column full = unitGrid(ctx -> 1).column(0, 0);
        assertEquals(30, full.topSolidY());
        // A column solid up to the ceiling has no open space above any floor, so the search finds
        // none.
        assertEquals(NONE, full.floorBelow(30));
        CellDensityGeometry.Column empty = unitGrid(ctx -> -1).column(0, 0);
        assertEquals(NONE, empty.topSolidY());
    }

    @Test
    void rangeIsClampedToTheWorld() {
        DensityFunction solid = ctx -> 1;
        CellDensityGeometry low = new CellDensityGeometry(solid, 4, 8, 0, 0, 100, 250, -64, 319);
        // spaceY 0..100 at offset 250 would reach world 350, so the range is cut at the world top,
        // 319.
        assertEquals(319, low.maxY());
        assertEquals(319, low.column(0, 0).topSolidY());
        CellDensityGeometry above = new CellDensityGeometry(solid, 4, 8, 0, 0, 100, 400, -64, 319);
        // At offset 400 the whole range is above the world, so the geometry cannot be used.
        assertFalse(above.isUsable());
    }
}
