// Stand-in for Minecraft's AbstractContainerMenu: the logical side of an open container window.
package net.minecraft.world.inventory;

/** An open container's menu: its type and window id. */
public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        // The type is not kept.
        this.containerId = containerId;
    }
}
