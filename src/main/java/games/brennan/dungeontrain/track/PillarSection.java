package games.brennan.dungeontrain.track;

/** The three stacked sections of a pillar under the track, top to bottom, each with its height in cells. */
public enum PillarSection {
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
