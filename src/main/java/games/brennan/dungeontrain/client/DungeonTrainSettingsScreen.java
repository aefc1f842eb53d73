/*
 * A settings screen with a single toggle. init reads the current Sunk Attic Distant Horizons
 * setting into the button's label. The button flips the config value and lays the screen out
 * again. Done, like any other close, returns to the screen that opened this one.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.config.ClientDisplayConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The mod's settings screen, opened from its "Config" button in the mods list: the client display toggles. */
public final class DungeonTrainSettingsScreen extends Screen {

    private static final String KEY = "gui.dungeontrain.settings.";
    private static final int BUTTON_W = 260;
    private static final int COLOR_TITLE = 0xFFFFFFFF;

    private final Screen parent;

    public DungeonTrainSettingsScreen(Screen parent) {
        super(Component.translatable(KEY + "title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Left edge that centres the fixed 260-pixel buttons.
        int x = (width - BUTTON_W) / 2;
        // Captured at layout time; the click handler writes the opposite of this snapshot.
        boolean hide = ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.get();
        addRenderableWidget(Button.builder(
                Component.translatable(KEY + "sunk_attic_dh." + (hide ? "on" : "off")),
                b -> {
                    // Without the re-init below, the stale snapshot would make a second click
                    // write the same value again.
                    ClientDisplayConfig.SUNK_ATTIC_HIDE_DISTANT_HORIZONS.set(!hide);
                    // Lay out again so the button shows the new state.
                    init(minecraft, width, height);
                }).bounds(x, height / 4, BUTTON_W, 20).build());
        // Done sits 28 pixels above the bottom edge, while the toggle sits a quarter of the way
        // down.
        addRenderableWidget(Button.builder(Component.translatable(KEY + "done"), b -> onClose())
                .bounds(x, height - 28, BUTTON_W, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background first, then the widgets through super, then the title drawn over them at y
        // 15.
        renderBackground(graphics, mouseX, mouseY, partialTick);
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 15, COLOR_TITLE);
    }

    @Override
    public void onClose() {
        // Goes back to the passed-in parent screen rather than closing to the game.
        minecraft.setScreen(parent);
    }
}
