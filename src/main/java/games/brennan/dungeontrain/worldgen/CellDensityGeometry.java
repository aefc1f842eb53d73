package games.brennan.dungeontrain.worldgen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.levelgen.DensityFunction;

/**
 * The shared y-grid geometry of a density channel: the density function is
 * sampled at the corners of a coarse grid in {@code (x, spaceY, z)} space and
 * interpolated between those corners. Channels differ only in where their
 * {@code spaceY} grid sits relative to world space; this type maps world-y to
 * {@code spaceY} and does all sampling in that local grid.
 *
 * <p>A caller constructs one geometry per y-grid and reuses it across every
 * (x, z) column; corner columns are cached ({@link #column}).
 */
public final class CellDensityGeometry {

    /**
     * Returned by {@link Column#densityAt} when the queried y lies outside the
     * sampled range.
     */
    public static final double NO_DENSITY = Double.NaN;

    private final DensityFunction density;
    private final int cellW;
    private final int cellH;

    private final int spaceCenterY;

    private final int bedY;

    /** Lowest y this field can answer for: the grid floor, clamped to the world floor. */
    private final int yLo;
    /** Highest y this field can answer for: the grid ceiling, clamped to the world ceiling. */
    private final int yHi;

    /** First (lowest) corner row. */
    private final int cellRowBase;
    /**
     * Corner rows to sample. The interpolation's row+1 corner must also be
     * sampled so rows {@code 0..rows-2} have valid corners.
     */
    private final int rows;

    /** Cached corner columns keyed by the packed {@code (cornerX, cornerZ)} pair. */
    private final Map<Long, double[]> cornerColumns = new HashMap<>();

    /**
     * @param density      the density field to sample
     * @param cellW        horizontal corner-grid spacing (blocks)
     * @param cellH        vertical corner-grid spacing (blocks)
     * @param spaceCenterY the value the channel's {@code spaceY} takes at {@code bedY}
     * @param spaceYMin    the channel's lowest {@code spaceY}
     * @param spaceYMax    the channel's highest {@code spaceY}
     * @param bedY         world-y that maps to {@code spaceCenterY}
     * @param worldMinY    world floor (never answer below it)
     * @param worldMaxY    world ceiling (never answer above it)
     */
    public CellDensityGeometry(DensityFunction density, int cellW, int cellH,
                               int spaceCenterY, int spaceYMin, int spaceYMax, int bedY,
                               int worldMinY, int worldMaxY) {
        this.density = density;
        this.cellW = cellW;
        this.cellH = cellH;
        this.spaceCenterY = spaceCenterY;
        this.bedY = bedY;
        // Clamping to the world floor and ceiling means yLo can exceed yHi when the channel lies
        // wholly outside the world; isUsable reports that case.
        this.yLo = Math.max(worldMinY, bedY + (spaceYMin - spaceCenterY));
        this.yHi = Math.min(worldMaxY, bedY + (spaceYMax - spaceCenterY));

        int spaceYLo = spaceCenterY + (yLo - bedY);
        // floorDiv rounds toward negative infinity, so a negative spaceY lands in the row below it
        // rather than row 0; plain division would pick the wrong corner row.
        this.cellRowBase = Math.floorDiv(spaceYLo, cellH);
        int rowTop = Math.floorDiv(spaceCenterY + (yHi - bedY), cellH);
        // Example: cellH 8, spaceY 0..20 gives rows 0..2 for the y's plus row 3 as the upper
        // corner of row 2, so rows = 2 - 0 + 2 = 4.
        this.rows = rowTop - cellRowBase + 2;  // +1, +1 so the top row's corner is sampled too
    }

    /** Lowest y this field can answer for. */
    public int minY() {
        return yLo;
    }

    /** Highest y this field can answer for. */
    public int maxY() {
        return yHi;
    }

    /** world-y that maps to the channel's centre spaceY. */
    public int bedY() {
        return bedY;
    }

    /** Whether this geometry can answer anything at all. */
    public boolean isUsable() {
        // At least two rows are needed because every sample reads corner row r and r+1.
        return yLo <= yHi && rows >= 2;
    }

    /** world-y → this channel's spaceY local to its grid. */
    public int spaceY(int worldY) {
        return spaceCenterY + (worldY - bedY);
    }

    /** Inverse of {@link #spaceY}. */
    public int worldY(int spaceY) {
        return bedY + (spaceY - spaceCenterY);
    }

    /**
     * Whether {@code worldY} is inside the sampled range — inside
     * {@code [yLo, yHi]} and with both its bracketing corner rows inside the
     * sampled rows.
     */
    public boolean isSampled(int worldY) {
        if (worldY < yLo || worldY > yHi) {
            return false;
        }
        // Position of worldY's corner row relative to the first sampled row; the r+1 check mirrors
        // densityAt so both agree on which y's give a value.
        int r = Math.floorDiv(spaceY(worldY), cellH) - cellRowBase;
        return r >= 0 && r + 1 < rows;
    }

    /**
     * A per-(x, z) handle carrying that column's four bilinear corner columns,
     * so several y's of one column can be sampled without re-fetching the cache.
     */
    public Column column(int sampleX, int sampleZ) {
        return new Column(sampleX, sampleZ);
    }

    /** Per-(x, z) column handle, with its four bilinear corners cached. */
    public final class Column {
        private final int worldZ;
        private final double fx;
        private final double fz;
        private final double[] c00, c10, c01, c11;

        private Column(int sampleX, int sampleZ) {
            this.worldZ = sampleZ;
            // The four corners are the grid points bracketing sampleX and sampleZ; fx and fz stay
            // in [0, 1). Example: cellW 4, sampleX -3 gives x0 -4, x1 0, fx 0.25.
            int x0 = Math.floorDiv(sampleX, cellW) * cellW;
            int x1 = x0 + cellW;
            this.fx = (double) (sampleX - x0) / cellW;
            int z0 = Math.floorDiv(sampleZ, cellW) * cellW;
            int z1 = z0 + cellW;
            this.fz = (double) (sampleZ - z0) / cellW;
            c00 = cornerColumn(x0, z0);
            c10 = cornerColumn(x1, z0);
            c01 = cornerColumn(x0, z1);
            c11 = cornerColumn(x1, z1);
        }

        /**
         * Trilinearly-interpolated field value at this column's {@code (x, z)} and
         * {@code worldY}: bilinear corners at the two surrounding rows, linear
         * blend between them.
         *
         * @return the interpolated value, or {@link #NO_DENSITY} (NaN) when
         *         {@code worldY} falls outside the sampled range
         */
        public double densityAt(int worldY) {
            int sy = spaceY(worldY);
            int r = Math.floorDiv(sy, cellH) - cellRowBase;
            // y's just below yLo or above yHi can still fall in a sampled row, so the range is checked too.
            if (worldY < yLo || worldY > yHi || r < 0 || r + 1 >= rows) {
                return NO_DENSITY;
            }
            // Fraction of the way from row r up to row r+1, in [0, 1). Example: cellH 8,
            // cellRowBase 0, sy 13 gives r 1 and fy 5/8.
            double fy = (double) (sy - (cellRowBase + r) * cellH) / cellH;
            double bot = bilerp(c00[r], c10[r], c01[r], c11[r], fx, fz);
            double top = bilerp(c00[r + 1], c10[r + 1], c01[r + 1], c11[r + 1], fx, fz);
            return bot + (top - bot) * fy;
        }

        /** {@code true} iff the interpolated density at {@code worldY} is positive. */
        public boolean isSolid(int worldY) {
            // NaN compares false, so a y outside the sampled range counts as not solid.
            return densityAt(worldY) > 0;
        }

        /**
         * Highest y in the sampled range with positive density, or
         * {@code Integer.MIN_VALUE} when there is none.
         */
        public int topSolidY() {
            // Scans downward from the ceiling, so the cost grows with the open space above the top
            // solid block.
            for (int y = yHi; y >= yLo; y--) {
                if (isSolid(y)) {
                    return y;
                }
            }
            return Integer.MIN_VALUE;
        }

        /**
         * Highest y {@code <= startY} that is solid with a non-solid block directly
         * above it. At the top of the range the block above counts as not open.
         * Returns {@code Integer.MIN_VALUE} when no such y is found.
         */
        public int floorBelow(int startY) {
            int from = Math.min(startY, yHi);
            // When from is yHi the block above counts as not open, so a column solid to the
            // ceiling gives no floor there.
            boolean openAbove = from < yHi && !isSolid(from + 1);
            for (int y = from; y >= yLo; y--) {
                boolean solid = isSolid(y);
                if (solid && openAbove) {
                    return y;
                }
                // The block just checked is the block above the next y down.
                openAbove = !solid;
            }
            return Integer.MIN_VALUE;
        }

        /** The column's own world-z. */
        public int worldZ() {
            return worldZ;
        }
    }

    /** The vertical density samples at one corner position, cached. */
    private double[] cornerColumn(int cornerX, int cornerZ) {
        // The high 32 bits hold cornerX and the low 32 bits hold cornerZ; the mask stops a
        // negative cornerZ from sign-extending over the x bits, so distinct pairs get distinct
        // keys.
        long key = ((long) cornerX << 32) ^ (cornerZ & 0xFFFFFFFFL);
        double[] col = cornerColumns.get(key);
        if (col != null) {
            return col;
        }
        // Each column is sampled once per geometry and shared by every Column handle that touches
        // this corner; the cache is never evicted, so it grows with the area queried.
        col = new double[rows];
        for (int r = 0; r < rows; r++) {
            // Samples sit exactly on the grid's spaceY values, which are passed as y to the
            // density function without mapping back to world y.
            int by = (cellRowBase + r) * cellH;
            col[r] = density.compute(new DensityFunction.SinglePointContext(cornerX, by, cornerZ));
        }
        cornerColumns.put(key, col);
        return col;
    }

    private static double bilerp(double d00, double d10, double d01, double d11, double fx, double fz) {
        double lowZ = d00 + (d10 - d00) * fx;
        double highZ = d01 + (d11 - d01) * fx;
        return lowZ + (highZ - lowZ) * fz;
    }
}
