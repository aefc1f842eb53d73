package games.brennan.dungeontrain.client;

import net.neoforged.fml.ModList;

/** What the client's rendering has available, such as other rendering mods. */
public final class GraphicsCapabilities {

    /**
     * Must match Distant Horizons' mod id exactly, or the mod reads as absent.
     */
    static final String DISTANT_HORIZONS_ID = "distanthorizons";

    private GraphicsCapabilities() {}

    public static boolean distantHorizonsActive() {
        return ModList.get().isLoaded(DISTANT_HORIZONS_ID);
    }
}
