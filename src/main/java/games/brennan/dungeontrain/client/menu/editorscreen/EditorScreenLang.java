package games.brennan.dungeontrain.client.menu.editorscreen;

import net.minecraft.network.chat.Component;

/** The editor screen's text, resolved from its translation keys in the player's language. */
public final class EditorScreenLang {

    private EditorScreenLang() {}

    public static Component text(String translationKey) {
        // The key is looked up when the text is shown, so a language change applies without
        // rebuilding.
        return Component.translatable(translationKey);
    }
}
