// Stand-in for Minecraft's Items: the item an empty stack reports.
package net.minecraft.world.item;

/** Item singletons. */
public final class Items {
    public static final Item AIR = new Item(new Item.Properties());

    private Items() {}
}
