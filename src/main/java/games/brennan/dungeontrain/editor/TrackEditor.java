package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.SaveResult;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageDims;

import java.io.IOException;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Static facade over the track-bed (tile) {@link TrackSidePlotEditor}, so call sites don't all
 * need to learn the editor surface. Tile-specific behaviour lives inside {@link TrackSideEditors}.
 */
public final class TrackEditor {

    private TrackEditor() {}

    private static TrackSidePlotEditor<Template.Track> editor() {
        return TrackSideEditors.tile();
    }

    /** The default tile plot origin. */
    public static BlockPos plotOrigin(CarriageDims dims) {
        return TrackSidePlots.plotOriginDefault(TrackKind.TILE, dims);
    }

    /** The stamp origin of the track plot {@code name}. */
    public static BlockPos plotOrigin(String name, CarriageDims dims) {
        return TrackSidePlots.plotOrigin(TrackKind.TILE, name, dims);
    }

    /** Whether {@code pos} is inside any named track plot. */
    public static boolean plotContaining(BlockPos pos, CarriageDims dims) {
        // This is a boolean wrapper; it is false when the tile category isn't the stamped one,
        // even if pos lies inside a tile plot.
        return resolveName(pos, dims) != null;
    }

    /** The name of the track plot {@code pos} is inside, or {@code null}. */
    public static String resolveName(BlockPos pos, CarriageDims dims) {
        return editor().plotContaining(pos, dims).map(Template.Track::name).orElse(null);
    }

    public static void enter(ServerPlayer player) {
        enter(player, true);
    }

    /** As {@link #enter(ServerPlayer)}; {@code onTop=false} seats the player inside instead (see
     * {@code PlotEditor#enter(ServerPlayer, Template, boolean)}). */
    public static void enter(ServerPlayer player, boolean onTop) {
        // The no-argument Track model stands for the default tile plot.
        editor().enter(player, new Template.Track(), onTop);
    }

    /** Walk to the default track plot (see {@code PlotEditor#walkTo}). */
    public static void walkTo(ServerPlayer player, boolean onTop) {
        editor().walkTo(player, new Template.Track(), onTop);
    }

    /** As {@link #enter(ServerPlayer, boolean)} with {@code stamp} exposed; {@code stamp=false}
     * arrives without repainting the plot. */
    public static void enter(ServerPlayer player, boolean onTop, boolean stamp) {
        editor().enter(player, new Template.Track(), onTop, stamp);
    }

    /**
     * Despite the name, this stamps every resident tile plot and flushes the stamp queue first.
     */
    public static void stampPlot(ServerLevel overworld, CarriageDims dims) {
        editor().stampAll(overworld, dims);
    }

    /** Stamp ONE track plot ({@code name}). */
    public static void stampPlot(ServerLevel overworld, String name, CarriageDims dims) {
        editor().stampPlot(overworld, new Template.Track(name), dims);
    }

    /**
     * Despite the name, this clears every resident tile plot.
     */
    public static void clearPlot(ServerLevel overworld, CarriageDims dims) {
        editor().clearAll(overworld, dims);
    }

    /** Clear ONE track plot back to bare. */
    public static void clearPlot(ServerLevel overworld, String name, CarriageDims dims) {
        editor().clearPlot(overworld, new Template.Track(name), dims);
    }

    /** The editor in-memory snapshot key for the track plot {@code name}. */
    public static String snapshotKey(String name) {
        return editor().snapshotKey(new Template.Track(name));
    }

    /**
     * Saves whichever tile plot the player is standing in; it throws IOException when there is
     * none.
     */
    public static SaveResult save(ServerPlayer player) throws IOException {
        return editor().save(player);
    }
}
