package games.brennan.dungeontrain.track;

/** The three stacked sections of a pillar, top to bottom, with their heights. */
public enum PillarSection {
    /**
     * One of each section stacks 1 + 4 + 2 = 7 blocks.
     */
    TOP(1),
    MIDDLE(4),
    BOTTOM(2);

    private final int height;

    PillarSection(int height) {
        this.height = height;
    }

    public int height() {
        return height;
    }
}
