// Stand-in for Minecraft's Item: a kind of item, known by its id in the item registry.
package net.minecraft.world.item;

/** An item kind. */
public class Item {
    public Item(Properties properties) {
    }

    /** How an item is set up when made. */
    public static class Properties {
    }
}
