package games.brennan.dungeontrain.menu;

import games.brennan.dungeontrain.registry.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * The ender chest opened in a free-play run: an ender chest of its own, so what a player stores in
 * free play never reaches the ender chest of their real runs.
 */
public class FreePlayEnderChestMenu extends AbstractContainerMenu {

    /** Rows of nine slots, as a plain ender chest. */
    public static final int ROWS = 3;

    public FreePlayEnderChestMenu(int containerId, Inventory playerInventory) {
        super(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), containerId);
    }
}
