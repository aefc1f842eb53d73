/*
 * Declares the mod's deferred menu register and the one menu type in it, built from the free-play
 * ender chest menu's constructor.
 */
package games.brennan.dungeontrain.registry;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.menu.FreePlayEnderChestMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's menu types; {@link #MENUS} is registered on the mod bus by {@link DungeonTrain}. */
public final class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, DungeonTrain.MOD_ID);

    /**
     * The holder has a value only once the menu registry has been filled; reading it earlier
     * fails.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<FreePlayEnderChestMenu>> FREE_PLAY_ENDER_CHEST =
            MENUS.register("free_play_ender_chest", () -> new MenuType<>(FreePlayEnderChestMenu::new));

    private ModMenuTypes() {}
}
