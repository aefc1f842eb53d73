// Stand-in for Minecraft's ConfirmLinkScreen: asks before a link opens; its two buttons answer yes or no.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** "Open this link?" with Open and Cancel; the callback gets the answer. */
public class ConfirmLinkScreen extends Screen {
    private final Consumer<Boolean> callback;

    /**
     * url and trusted unused; Minecraft shows the link, warning if untrusted.
     */
    public ConfirmLinkScreen(Consumer<Boolean> callback, String url, boolean trusted) {
        super(Component.literal("Open this link?"));
        this.callback = callback;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Open"), b -> callback.accept(true))
                .bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> callback.accept(false))
                .bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }
}
