package games.brennan.dungeontrain.client.menu.editorscreen;

/**
 * What the editor screen keeps between openings on this client: whether the offset row is open.
 */
public final class EditorScreenState {

    /** Set from the render thread only (clicks and drawing), so no locking is needed. */
    private static boolean offsetRowOpen;

    private EditorScreenState() {}

    /** Opens the offset row when closed and closes it when open; bound to the row's toggle icon. */
    public static void toggleOffsetRow() {
        offsetRowOpen = !offsetRowOpen;
    }

    /** Whether the six direction icons are shown under the editor row. */
    public static boolean offsetRowOpen() {
        return offsetRowOpen;
    }
}
