package games.brennan.dungeontrain.client;

/**
 * The editor's status HUD, shown while the player edits a plot in the editor. While it is up the
 * player is building, not playing in front of viewers, so book masking stands down.
 */
public final class EditorStatusHudOverlay {

    /** Set when the server reports the player entering or leaving an editor, read while typing. */
    private static volatile boolean active;

    private EditorStatusHudOverlay() {}

    /** Whether the editor status HUD is showing. */
    public static boolean isActive() {
        return active;
    }

    /** Shows ({@code true}) or hides the HUD as the player enters or leaves an editor. */
    public static void setActive(boolean value) {
        active = value;
    }
}
