package games.brennan.dungeontrain.client;

import com.seibel.distanthorizons.api.DhApi;

import net.minecraft.client.Minecraft;

/**
 * Holds Distant Horizons' background terrain generation while a loading overlay is up (a world load
 * or resource reload), so it does not compete with the load for the CPU.
 */
public final class DistantHorizonsPauseHold {

    private DistantHorizonsPauseHold() {}

    /** Call only when Distant Horizons is loaded. */
    public static void register() {
        // Distant Horizons polls this. The overlay is non-null only while loading, so generation
        // resumes once it closes.
        DhApi.pauseGenerationWhile(() -> Minecraft.getInstance().getOverlay() != null);
    }
}
