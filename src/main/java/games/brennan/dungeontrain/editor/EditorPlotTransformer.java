package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.editor.workbench.WorkbenchStagedPlot;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.WholeKind;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Maps a player's place in an editor world to the plot they are on. */
public final class EditorPlotTransformer {

    /** A plot's box, with a name for log lines such as {@code "Carriage standard"} and the key of its template. */
    public record Region(String name, String key, BlockPos origin, Vec3i size) {}

    private EditorPlotTransformer() {}

    /** The editor or staged-build plot {@code player} is in or stands on top of; empty when on none. */
    public static Optional<Region> resolve(ServerPlayer player, ServerLevel level) {
        // A player in a different level is on no plot.
        if (player.level() != level) return Optional.empty();
        CarriageDims dims = DungeonTrainWorldData.get(level).dims();
        // Carriage plots first, then each whole kind, then every track-side kind except the portal
        // room.
        List<PlotEditor<? extends Template>> editors = new ArrayList<>(List.of(CarriagePlotEditor.get()));
        for (WholeKind kind : WholeKind.values()) editors.add(WholePlotEditor.forKind(kind));
        for (TrackKind kind : TrackKind.values()) {
            if (kind != TrackKind.PORTAL_ROOM) editors.add(TrackSideEditors.forKind(kind));
        }
        BlockPos at = player.blockPosition();
        // The player's own cell is tried before the cell below, so standing on a plot's top
        // counts. Editors are tried before the staged workbench plot, and the first hit wins.
        return Stream.of(at, at.below())
            .flatMap(pos -> Stream.concat(editors.stream().map(e -> regionOf(e, pos, dims)), Stream.of(staged(level, pos))))
            .flatMap(Optional::stream)
            .findFirst();
    }

    private static <T extends Template> Optional<Region> regionOf(PlotEditor<T> editor, BlockPos pos, CarriageDims dims) {
        return editor.plotContaining(pos, dims).map(model -> new Region(
            editor.category().displayName() + " " + model.id(), model.id(), editor.origin(model, dims), editor.size(model, dims)));
    }

    private static Optional<Region> staged(ServerLevel level, BlockPos pos) {
        return WorkbenchEditor.plotContaining(level, pos).flatMap(id -> WorkbenchStagedPlot.of(level, id))
            .map(p -> new Region("Workbench " + p.stagedId(), p.stagedId(), p.origin(), p.size()));
    }
}
