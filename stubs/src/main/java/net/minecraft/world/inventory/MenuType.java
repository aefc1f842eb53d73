// Stand-in for Minecraft's MenuType: a kind of container menu, able to make a menu for an open container.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

/** A menu type and its factory. */
public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory playerInventory) {
        return constructor.create(containerId, playerInventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory);
    }
}
