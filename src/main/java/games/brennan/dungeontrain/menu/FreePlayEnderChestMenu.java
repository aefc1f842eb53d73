package games.brennan.dungeontrain.menu;

import games.brennan.dungeontrain.registry.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** A free-play run's own ender chest, so what is stored in free play never reaches real runs. */
public class FreePlayEnderChestMenu extends AbstractContainerMenu {

    public static final int ROWS = 3;

    public FreePlayEnderChestMenu(int containerId, Inventory playerInventory) {
        super(ModMenuTypes.FREE_PLAY_ENDER_CHEST.get(), containerId);
    }
}
