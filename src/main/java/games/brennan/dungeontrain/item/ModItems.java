package games.brennan.dungeontrain.item;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's items. */
public final class ModItems {
    /**
     * Nothing below is registered until this register is attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, DungeonTrain.MOD_ID);

    /**
     * The registry name becomes the item's id, so changing it changes which item saved stacks
     * refer to.
     */
    public static final DeferredHolder<Item, KnockbackSlimeItem> KNOCKBACK_SLIME =
            ITEMS.register("knockback_slime", () -> new KnockbackSlimeItem(new Item.Properties()));

    /** A plain item here: the client binds its "printing" model to the player's cooldown on it. */
    public static final DeferredHolder<Item, Item> DISPOSABLE_CAMERA =
            ITEMS.register("disposable_camera", () -> new Item(new Item.Properties()));

    private ModItems() {}
}
