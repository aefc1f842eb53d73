package games.brennan.dungeontrain.editor.workbench;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;
import games.brennan.dungeontrain.editor.WorkbenchEditor;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;

/** A staged build laid out as a plot in the level: its id, world origin, footprint and kind. */
public record WorkbenchStagedPlot(String stagedId, BlockPos origin, Vec3i size, BuilderPhotoPaths.Kind kind) {

    /** The plot keeps the id as the caller gave it: the chest store is pointed at that id's key. */
    public static Optional<WorkbenchStagedPlot> of(ServerLevel level, String stagedId) {
        // The origin is looked up by the stored build's id, but the record keeps the caller's id.
        // Both name the same file because lookups ignore case. The result is empty when no build
        // is stored or no plot origin is found.
        return WorkbenchStagingStore.find(stagedId).flatMap(b -> WorkbenchEditor.plotOrigin(level, b.id())
            .map(origin -> new WorkbenchStagedPlot(stagedId, origin, b.size(), b.kind())));
    }

    /** Whether the build is a room, whose copies the per-copy variant settings address. */
    public boolean isRoom() {
        return kind == BuilderPhotoPaths.Kind.ROOM;
    }
}
