package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;

/** The track-side rows of the tunnel pieces; their templates live in their kind's folder ({@link TrackSidePlots#subdir}). */
public final class TunnelTemplateStore {

    private TunnelTemplateStore() {}

    /**
     * Each variant has its own track kind, so sections and portals get separate rows and folders.
     */
    public static TrackKind tunnelKind(TunnelPlacer.TunnelVariant variant) {
        return switch (variant) {
            case SECTION -> TrackKind.TUNNEL_SECTION;
            case PORTAL -> TrackKind.TUNNEL_PORTAL;
        };
    }
}
