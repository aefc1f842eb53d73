/*
 * Draws the free-play ender chest's container. The constructor sizes the panel to the menu's row
 * count. renderBg then paints a flat grey panel with a darker 18-pixel square behind each chest
 * slot.
 */
package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.menu.FreePlayEnderChestMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The free-play ender chest's screen: a chest panel of its rows of slots above the player's inventory. */
public class FreePlayEnderChestScreen extends AbstractContainerScreen<FreePlayEnderChestMenu> {

    private static final int SLOT = 18;
    private static final int COLUMNS = 9;
    /** Panel height besides the chest rows: title, player inventory and hotbar. */
    private static final int FRAME_H = 114;
    private static final int PANEL = 0xFFC6C6C6;
    private static final int SLOT_BG = 0xFF8B8B8B;

    public FreePlayEnderChestScreen(FreePlayEnderChestMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Grows by 18 pixels per chest row on top of the 114-pixel frame; with 3 rows that is 114
        // + 54 = 168.
        imageHeight = FRAME_H + FreePlayEnderChestMenu.ROWS * SLOT;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);
        // Only the chest rows get slot backgrounds; the player inventory area stays plain panel.
        for (int row = 0; row < FreePlayEnderChestMenu.ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                // Squares start 7 pixels in and 17 down, below the title; column 8 spans leftPos +
                // 151 to leftPos + 169.
                int x = leftPos + 7 + col * SLOT;
                int y = topPos + 17 + row * SLOT;
                graphics.fill(x, y, x + SLOT, y + SLOT, SLOT_BG);
            }
        }
    }
}
