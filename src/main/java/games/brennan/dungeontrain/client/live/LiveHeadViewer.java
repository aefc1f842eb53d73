package games.brennan.dungeontrain.client.live;

/** Where a head-viewer video pane sits: the top-right corner, as tall as its stream's picture ratio makes it. */
public final class LiveHeadViewer {

    static final int MARGIN = 6;

    /** A pane's video area in GUI pixels; the one-pixel frame and the caption band lie outside it. */
    public record Box(int x, int y, int w, int h) {}

    private LiveHeadViewer() {}

    /** A ratio that is not positive (no picture yet) counts as 16:9. */
    public static Box layout(int guiWidth, int boxWidth, float aspectRatio) {
        float ratio = aspectRatio > 0f ? aspectRatio : 16f / 9f;
        // For example, 160 wide at 16:9 gives 90. The floor of one keeps a very wide ratio from
        // giving a zero-height pane.
        int h = Math.max(1, Math.round(boxWidth / ratio));
        // The pane's right edge sits MARGIN pixels in from the GUI's right edge.
        return new Box(guiWidth - boxWidth - MARGIN, MARGIN, boxWidth, h);
    }

    /** Whether a GUI point lies on the pane: the left and top edges count, the right and bottom do not. */
    public static boolean contains(Box box, double x, double y) {
        return x >= box.x() && x < box.x() + box.w() && y >= box.y() && y < box.y() + box.h();
    }
}
