package games.brennan.dungeontrain.client.menu.editorscreen;

/** What the editor screen keeps between openings: whether the offset row (six direction icons) is open. */
public final class EditorScreenState {

    /** Touched from the render thread only, so no locking is needed. */
    private static boolean offsetRowOpen;

    private EditorScreenState() {}

    public static void toggleOffsetRow() {
        // Static, so it lasts across openings but not restarts; it starts closed.
        offsetRowOpen = !offsetRowOpen;
    }

    public static boolean offsetRowOpen() {
        return offsetRowOpen;
    }
}
