package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.client.menu.CommandMenuEntry;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;

/** The icons of the editor screen's action rows. */
public final class EditorScreenActions {

    private EditorScreenActions() {}

    /** One icon of an action row; a null {@code action} draws it disabled, {@code disabledReasonKey} saying why. */
    public record Icon(String id, String labelKey, @Nullable CommandMenuEntry action,
                       String disabledReasonKey, Component tooltip) {

        /**
         * Enabled exactly when there is an action; the reason key matters only otherwise.
         */
        public boolean enabled() {
            return action != null;
        }
    }
}
