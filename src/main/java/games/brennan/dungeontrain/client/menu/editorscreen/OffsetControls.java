package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.menu.CommandMenuEntry;

import java.util.List;

/**
 * The offset row: a toggle that opens/closes the row, plus six directional
 * icons that push the selection by the current distance along one axis.
 *
 * <p>{@code undo}/{@code redo} are treated as block-moving clicks
 * (see {@link #movesBlocks}).</p>
 */
public final class OffsetControls {

    /** Toggle id on the editor row — opens/closes the offset row. */
    public static final String TOGGLE = "offset";
    /**
     * The trailing space is needed because Direction.command appends the dx value directly after
     * this prefix.
     */
    static final String COMMAND = "dungeontrain editor offset ";

    /** Initial / reset distance for the offset row's stepper. */
    static final int DEFAULT_DISTANCE = 1;

    /** Upper bound for the offset row's stepper. */
    static final int MAX_DISTANCE = 64;

    /**
     * One of the six axis directions, as a unit vector {@code (dx, dy, dz)}.
     */
    record Direction(String id, String labelKey, int dx, int dy, int dz) {
        /**
         * Builds the chat command for this direction at {@code distance}:
         * the unit vector scaled by {@code distance} on each axis.
         */
        String command(int distance) {
            // Each axis is scaled independently, so a unit vector with distance 3 on offset_y_neg
            // yields "dungeontrain editor offset 0 -3 0". Zero axes still print as 0, which keeps
            // all three arguments present.
            return COMMAND + (dx * distance) + " " + (dy * distance) + " " + (dz * distance);
        }
    }

    /**
     * The list order sets the order of the six icons in the row, with negative before positive on
     * each axis.
     */
    static final List<Direction> DIRECTIONS = List.of(
            new Direction("offset_x_neg", "gui.dungeontrain.editor_screen.offset.x_neg", -1,  0,  0),
            new Direction("offset_x_pos", "gui.dungeontrain.editor_screen.offset.x_pos",  1,  0,  0),
            new Direction("offset_y_neg", "gui.dungeontrain.editor_screen.offset.y_neg",  0, -1,  0),
            new Direction("offset_y_pos", "gui.dungeontrain.editor_screen.offset.y_pos",  0,  1,  0),
            new Direction("offset_z_neg", "gui.dungeontrain.editor_screen.offset.z_neg",  0,  0, -1),
            new Direction("offset_z_pos", "gui.dungeontrain.editor_screen.offset.z_pos",  0,  0,  1));

    /**
     * This holder is never instantiated and is used only through its static members.
     */
    private OffsetControls() {}

    /**
     * {@code true} when {@code distance} is in {@code [1, MAX_DISTANCE]}.
     */
    static boolean isDistance(int distance) {
        // Zero and negative values are rejected, and so is anything above 64, so a command can
        // never carry a step outside [-64, 64] on any axis.
        return distance >= 1 && distance <= MAX_DISTANCE;
    }

    /**
     * {@code true} when {@code iconId} is {@code undo} or {@code redo}.
     */
    static boolean movesBlocks(String iconId) {
        // The match is case-sensitive and exact. A null id gives false.
        return "undo".equals(iconId) || "redo".equals(iconId);
    }

    /**
     * Left-hand toggle. Disabled when nothing is selected. {@code onClick} is
     * the local-only {@link CommandMenuEntry.ClientAction} that flips the row.
     */
    static EditorScreenActions.Icon toggleIcon(boolean hasSelection) {
        // The toggle is gated on hasSelection but reuses the stand_here disabled key.
        return new EditorScreenActions.Icon(
                TOGGLE,
                "gui.dungeontrain.editor_screen.icon.offset",
                hasSelection
                        ? new CommandMenuEntry.ClientAction(
                                EditorScreenLang.text("gui.dungeontrain.editor_screen.icon.offset"),
                                EditorScreenState::toggleOffsetRow)
                        : null,
                "gui.dungeontrain.editor_screen.disabled.stand_here",
                EditorScreenLang.text("gui.dungeontrain.editor_screen.icon.offset.tip"));
    }

    /**
     * The 6 directional icons at the current {@code distance}. One click
     * fires a single command of shape {@code editor offset dx dy dz}, each
     * axis already scaled by {@code distance}. Disabled unless the player is
     * standing here.
     */
    public static List<EditorScreenActions.Icon> icons(boolean standingHere, int distance) {
        // A null action leaves an icon disabled, and the stand_here key supplies its reason. Each
        // icon's command is fixed at build time, so a change in distance takes effect only once
        // icons are rebuilt.
        return DIRECTIONS.stream()
                .map(d -> new EditorScreenActions.Icon(
                        d.id(),
                        d.labelKey(),
                        standingHere
                                ? new CommandMenuEntry.Stay(
                                        EditorScreenLang.text(d.labelKey()),
                                        d.command(distance))
                                : null,
                        "gui.dungeontrain.editor_screen.disabled.stand_here",
                        EditorScreenLang.text("gui.dungeontrain.editor_screen.offset.tip")))
                .toList();
    }
}
