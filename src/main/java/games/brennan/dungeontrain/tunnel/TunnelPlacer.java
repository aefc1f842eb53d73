/*
 * Places tunnel sections and portals by name from the track-side template folder for their kind.
 * When no template with that name exists, it paints the legacy stone-brick tube instead. It also
 * erases a tunnel plot. Sections are always placed unmirrored; portals pass their mirrored flag
 * both to the template and to the legacy paint.
 */
package games.brennan.dungeontrain.tunnel;

import games.brennan.dungeontrain.editor.EditorPlotBox;
import games.brennan.dungeontrain.editor.TemplateFiles;
import games.brennan.dungeontrain.editor.TrackSidePlots;
import games.brennan.dungeontrain.track.variant.TrackKind;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** Places named tunnel sections and portals (their saved template, else the legacy paint) and erases them. */
public final class TunnelPlacer {

    public enum TunnelVariant {
        SECTION,
        PORTAL
    }

    private TunnelPlacer() {}

    public static void placeSectionNamed(ServerLevel level, BlockPos origin, String name) {
        place(level, origin, TrackKind.TUNNEL_SECTION, name, false);
    }

    /** {@code mirrored} faces it the other way along X (a tunnel's exit). */
    public static void placePortalNamed(ServerLevel level, BlockPos origin, boolean mirrored, String name) {
        place(level, origin, TrackKind.TUNNEL_PORTAL, name, mirrored);
    }

    public static void eraseAt(ServerLevel level, BlockPos origin) {
        // Erases the legacy tunnel's fixed 8×8×11 box from the origin, whatever size a saved
        // template had.
        EditorPlotBox.erase(level, origin, LegacyTunnelPaint.geometryForPlot(origin).size(), 3);
    }

    private static void place(ServerLevel level, BlockPos origin, TrackKind kind, String name, boolean mirrored) {
        // In the fallback paint, only the portal kind gets the lintel at its outer end.
        TemplateFiles.load(level, TrackSidePlots.subdir(kind), name).ifPresentOrElse(
            t -> t.placeInWorld(level, origin, mirrored, 3),
            () -> LegacyTunnelPaint.paint(level, origin, kind == TrackKind.TUNNEL_PORTAL, mirrored));
    }
}
