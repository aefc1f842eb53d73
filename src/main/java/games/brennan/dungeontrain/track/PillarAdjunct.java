package games.brennan.dungeontrain.track;

/** The pieces built beside a pillar, with their fixed footprints in cells. */
public enum PillarAdjunct {
    /** A staircase climbing along +Z beside the pillar. */
    STAIRS(3, 5, 5),
    /** The landing where the stairs meet the track. */
    STAIRS_ENTRANCE(3, 3, 2);

    /**
     * Sizes are in cells; STAIRS covers 3 × 5 × 5 = 75 cells and STAIRS_ENTRANCE covers 3 × 3 × 2
     * = 18.
     */
    private final int xSize;
    private final int ySize;
    private final int zSize;

    /**
     * The arguments come in x, y, z order; swapping them turns a footprint on its side.
     */
    PillarAdjunct(int xSize, int ySize, int zSize) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;
    }

    public int xSize() {
        return xSize;
    }

    public int ySize() {
        return ySize;
    }

    public int zSize() {
        return zSize;
    }
}
