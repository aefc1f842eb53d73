package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageGroupPlacer;
import games.brennan.dungeontrain.train.CarriageGroupRegistry;
import games.brennan.dungeontrain.train.WholeCarriageRegistry;
import games.brennan.dungeontrain.train.WholeHalfRegistry;
import games.brennan.dungeontrain.train.WholeKind;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/** Geometry of the whole-model plots: one row per kind, one slot per registered id. */
public final class WholeCarriageEditor {

    /**
     * The group size a group plot is sized for, passed to CarriageGroupPlacer.box.
     */
    private static final int GROUP_SIZE = 3;

    private WholeCarriageEditor() {}

    public static String snapshotKey(WholeKind kind, String id) {
        return BlockVariantPlot.wholeKey(kind, id);
    }

    /** The plot origin of {@code (kind, id)}; an id not registered yet (a new model) gets the next free slot. */
    public static BlockPos plotOrigin(WholeKind kind, String id, CarriageDims dims) {
        List<String> ids = switch (kind) {
            case ROOM -> WholeCarriageRegistry.ids();
            case GROUP -> CarriageGroupRegistry.ids();
            case HALF -> WholeHalfRegistry.ids();
        };
        int index = ids.indexOf(id);
        // Rows start at 1, one per kind. An unknown id takes slot ids.size(), e.g. the fourth slot
        // after three ids, so every unregistered id gets that same slot.
        return EditorPlotBox.rowSlot(1 + kind.ordinal(), index < 0 ? ids.size() : index, plotSize(kind, dims).getX(), dims);
    }

    /** A plot's size: a carriage box, or a group's; a half is built inside a full-size plot. */
    public static Vec3i plotSize(WholeKind kind, CarriageDims dims) {
        // A half uses the full carriage size here, not halfDims.
        CarriageDims box = kind == WholeKind.GROUP ? CarriageGroupPlacer.box(dims, groupSize()) : dims;
        return new Vec3i(box.length(), box.height(), box.width());
    }

    public static int groupSize() {
        return GROUP_SIZE;
    }
}
