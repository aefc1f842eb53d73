/*
 * Tests OffsetControls, which builds the editor's offset row. It makes six step icons in the order
 * x-, x+, y-, y+, z-, z+, each a Stay entry that sends an editor offset command with the step
 * distance signed on its own axis. It also makes a toggle icon whose client action flips the
 * offset-row flag shared in EditorScreenState. When disabled, every icon carries a reason key, and
 * the step distance is limited to 1–64.
 */
package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.menu.CommandMenuEntry;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The editor's offset row: six scaled step commands and the toggle that opens the row. */
class OffsetControlsTest {

    @Test
    void iconsSendScaledStepsAndTheToggleFlipsTheRow() {
        List<EditorScreenActions.Icon> icons = OffsetControls.icons(true, 3);
        assertEquals(List.of("offset_x_neg", "offset_x_pos", "offset_y_neg", "offset_y_pos", "offset_z_neg",
                "offset_z_pos"), icons.stream().map(EditorScreenActions.Icon::id).toList());
        // Index 2 is offset_y_neg, so a distance of 3 becomes "0 -3 0".
        CommandMenuEntry.Stay down = (CommandMenuEntry.Stay) icons.get(2).action();
        assertEquals("dungeontrain editor offset 0 -3 0", down.command());
        assertEquals("Down (-Y)", down.label().getString());
        assertEquals("dungeontrain editor offset 0 0 3", ((CommandMenuEntry.Stay) icons.get(5).action()).command());

        // The row flag is shared static state. The toggle is read before and after, and flipped
        // once more at the end so other tests find it as it was.
        boolean before = EditorScreenState.offsetRowOpen();
        ((CommandMenuEntry.ClientAction) OffsetControls.toggleIcon(true).action()).action().run();
        assertNotEquals(before, EditorScreenState.offsetRowOpen());
        EditorScreenState.toggleOffsetRow();
    }

    @Test
    void disabledIconsCarryTheirReasonAndDistanceIsBounded() {
        for (EditorScreenActions.Icon icon : OffsetControls.icons(false, 1)) {
            assertFalse(icon.enabled());
            assertEquals("Stand in this plot to use this",
                    EditorScreenLang.text(icon.disabledReasonKey()).getString());
        }
        assertFalse(OffsetControls.toggleIcon(false).enabled());
        // Both ends of the distance range are inclusive: 1 and 64 pass, 0 and 65 fail.
        assertTrue(OffsetControls.isDistance(1) && OffsetControls.isDistance(64));
        assertFalse(OffsetControls.isDistance(0) || OffsetControls.isDistance(65));
    }
}
