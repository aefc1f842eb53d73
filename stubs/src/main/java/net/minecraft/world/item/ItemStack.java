// Stand-in for Minecraft's ItemStack: an item in a slot; EMPTY for none.
package net.minecraft.world.item;

/** A stack of one item kind; {@link #EMPTY} holds nothing. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** The item kind; null only for {@link #EMPTY}. */
    public Item getItem() { return item; }

    public boolean isEmpty() { return item == null; }
}
