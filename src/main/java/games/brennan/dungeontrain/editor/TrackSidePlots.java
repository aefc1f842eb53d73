package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.tunnel.LegacyTunnelPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/** Where the track-side plots are: one row per kind, the default plot first, then each saved name. */
public final class TrackSidePlots {

    public static final String DEFAULT = "default";

    private TrackSidePlots() {}

    public static String subdir(TrackKind kind) {
        return "tracks/" + kind.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The default plot always comes first, even with no saved file. A saved file named default is
     * not listed twice. A name's index here is its slot, so adding or removing a name shifts the
     * slots after it.
     */
    public static List<String> names(TrackKind kind) {
        List<String> names = new ArrayList<>(List.of(DEFAULT));
        TemplateFiles.ids(subdir(kind)).stream().filter(n -> !n.equals(DEFAULT)).forEach(names::add);
        return names;
    }

    public static BlockPos plotOriginDefault(TrackKind kind, CarriageDims dims) {
        return plotOrigin(kind, DEFAULT, dims);
    }

    /** The origin of {@code kind}'s plot {@code name}, or null when there is no such plot. */
    public static @Nullable BlockPos plotOrigin(TrackKind kind, String name, CarriageDims dims) {
        int index = names(kind).indexOf(name);
        // Each track kind takes row 4 plus its ordinal. The slot is the name's index and the pitch
        // is the footprint's x.
        return index < 0 ? null : EditorPlotBox.rowSlot(4 + kind.ordinal(), index, footprint(kind).getX(), dims);
    }

    /** The fixed extent of one plot; tile and pillar plots are one cell across, stretched by their editors. */
    static Vec3i footprint(TrackKind kind) {
        // Tile and pillar plots are 1 deep in z; editors that span the width widen them.
        return switch (kind) {
            case TILE -> new Vec3i(4, 2, 1);
            case PILLAR_TOP -> new Vec3i(1, PillarSection.TOP.height(), 1);
            case PILLAR_MIDDLE -> new Vec3i(1, PillarSection.MIDDLE.height(), 1);
            case PILLAR_BOTTOM -> new Vec3i(1, PillarSection.BOTTOM.height(), 1);
            case ADJUNCT_STAIRS -> adjunct(PillarAdjunct.STAIRS);
            case ADJUNCT_STAIRS_ENTRANCE -> adjunct(PillarAdjunct.STAIRS_ENTRANCE);
            // Both tunnel kinds share one footprint, taken from the tunnel geometry's size.
            case TUNNEL_SECTION, TUNNEL_PORTAL -> LegacyTunnelPaint.geometryForPlot(BlockPos.ZERO).size();
            // Callers of footprint, or of plotOrigin with a listed name, must keep PORTAL_ROOM
            // out.
            case PORTAL_ROOM -> throw new IllegalArgumentException("Portal rooms have no track-side plot");
        };
    }

    private static Vec3i adjunct(PillarAdjunct a) {
        return new Vec3i(a.xSize(), a.ySize(), a.zSize());
    }
}
