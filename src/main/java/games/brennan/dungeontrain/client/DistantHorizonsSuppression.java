package games.brennan.dungeontrain.client;

import com.seibel.distanthorizons.api.DhApi;

import net.minecraft.client.Minecraft;

/**
 * Turns Distant Horizons' far terrain off while the player is in the Upside Down band: DH draws its
 * terrain the right way up, so it would hang the wrong way round a player whose world is flipped.
 */
public final class DistantHorizonsSuppression {

    private DistantHorizonsSuppression() {}

    /** Call only when Distant Horizons is loaded. */
    public static void register() {
        DhApi.suppressRenderingWhile(() -> {
            Minecraft mc = Minecraft.getInstance();
            // With no player, as on the title screen, rendering is not suppressed. Only this
            // client's own player is tested.
            return mc.player != null && ClientUpsideDownBand.isInBand(mc.player);
        });
    }
}
