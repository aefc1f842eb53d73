package games.brennan.dungeontrain.client;

/**
 * The editor's status HUD, shown while the player edits a plot in the editor. While it is up the
 * player is building, not playing in front of viewers, so book masking stands down.
 */
public final class EditorStatusHudOverlay {

    /**
     * Volatile so readers on other threads see a change. False until set.
     */
    private static volatile boolean active;

    private EditorStatusHudOverlay() {}

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
