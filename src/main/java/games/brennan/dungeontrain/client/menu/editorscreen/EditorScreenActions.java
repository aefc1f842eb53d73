package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.menu.CommandMenuEntry;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

/** The icons of the editor screen's action rows. */
public final class EditorScreenActions {

    private EditorScreenActions() {}

    /**
     * One icon of an action row. A null {@code action} draws the icon disabled, with the text of
     * {@code disabledReasonKey} saying why.
     */
    public record Icon(String id, String labelKey, @Nullable CommandMenuEntry action,
                       String disabledReasonKey, Component tooltip) {

        /** Whether a click does anything. */
        public boolean enabled() {
            return action != null;
        }
    }
}
