package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.editor.workbench.WorkbenchStagedBuild;
import games.brennan.dungeontrain.editor.workbench.WorkbenchStagingStore;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** The staged builds' plots, side by side in id order, in the last row (a build may be wider than a row's pitch). */
public final class WorkbenchEditor {

    /**
     * The row after the last track-kind row, since track kinds use rows from 4 plus ordinal.
     */
    static final int ROW = 4 + TrackKind.values().length;

    private record Staged(String id, EditorPlotBox.Box box) {}

    private WorkbenchEditor() {}

    /** The snapshot key of a staged build's plot; staged ids are case-insensitive. */
    public static String snapshotKey(String stagedId) {
        // Lower-cased to match the case-insensitive lookup in plotOrigin.
        return "workbench:" + stagedId.toLowerCase(Locale.ROOT);
    }

    public static Optional<String> plotContaining(ServerLevel level, BlockPos pos) {
        // The layout is rebuilt on every call, so it follows the staged builds as they are added
        // or removed.
        return layout(level).stream().filter(s -> s.box().contains(level, pos)).map(Staged::id).findFirst();
    }

    public static Optional<BlockPos> plotOrigin(ServerLevel level, String stagedId) {
        return layout(level).stream().filter(s -> s.id().equalsIgnoreCase(stagedId)).map(s -> s.box().origin()).findFirst();
    }

    private static List<Staged> layout(ServerLevel level) {
        // Only the row's origin is used. Builds are laid out from it along x by their own widths,
        // not by slot pitch.
        BlockPos row = EditorPlotBox.rowSlot(ROW, 0, 0, DungeonTrainWorldData.get(level).dims());
        List<Staged> out = new ArrayList<>();
        int x = 0;
        for (WorkbenchStagedBuild b : WorkbenchStagingStore.all()) {
            out.add(new Staged(b.id(), new EditorPlotBox.Box(level, row.offset(x, 0, 0), b.size())));
            // Each build starts at the previous one's width plus GAP: widths 5 and 7 put the
            // second at x = 5 + GAP.
            x += b.size().getX() + EditorPlotBox.GAP;
        }
        return out;
    }
}
