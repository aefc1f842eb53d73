// Stand-in for Minecraft's AbstractContainerMenu: the logical side of an open container window.
package net.minecraft.world.inventory;

/** An open container's menu: its type and window id. */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }
}
