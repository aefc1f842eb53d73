// Stand-in for Minecraft's Inventory: a player's own inventory, handed to the menus the player opens.
package net.minecraft.world.entity.player;

/** The inventory of {@link #player}. */
public class Inventory {
    /**
     * Holds no items; Player keeps them in a list.
     */
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }
}
