/*
 * Binds a "printing" model property to the disposable camera so its model can change while its
 * holder has the item on cooldown. registerPrintingPredicate looks the camera up by id and
 * registers the property function once.
 */
package games.brennan.dungeontrain.client;

import com.mojang.logging.LogUtils;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;

/** The disposable camera's "printing" model property: on while the camera's cooldown (its photo printing) runs. */
public final class DisposableCameraClient {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final ResourceLocation CAMERA = ResourceLocation.fromNamespaceAndPath("dungeontrain", "disposable_camera");
    static final ResourceLocation PRINTING = ResourceLocation.fromNamespaceAndPath("dungeontrain", "printing");

    private DisposableCameraClient() {}

    /** Run on the main thread once the items are registered. */
    public static void registerPrintingPredicate() {
        Item camera = BuiltInRegistries.ITEM.get(CAMERA);
        if (camera == null) {
            LOGGER.info("[DungeonTrain] No {} item registered; its printing model is not bound", CAMERA);
            return;
        }
        // Yields 1 only while the holding player's cooldown on this stack's item runs, and 0
        // otherwise, including when the stack has no holder or the holder is not a player.
        ItemProperties.register(camera, PRINTING, (stack, level, entity, seed) ->
                entity instanceof Player player && player.getCooldowns().isOnCooldown(stack.getItem()) ? 1f : 0f);
    }
}
