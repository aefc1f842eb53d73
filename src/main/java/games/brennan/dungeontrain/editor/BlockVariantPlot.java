package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/** A plot whose blocks carry variant sidecar data (carriage, whole model, staged part); positions are plot-local. */
public interface BlockVariantPlot {

    static String carriageKey(String carriageVariantId) {
        // The prefix keeps carriage keys apart from whole keys.
        return "carriage:" + carriageVariantId;
    }

    static String wholeKey(WholeKind kind, String id) {
        // Gives "whole:<kind id>:<id>"; the kind id keeps equal ids of different kinds apart.
        return "whole:" + kind.id() + ":" + id;
    }

    /** Notes a variant edit ({@code localPos} null: plot-wide): the stamped snapshot no longer shows what will save. */
    static void noteEdit(BlockVariantPlot plot, @Nullable BlockPos localPos) {
        // Keyed by dirtySnapshotKey, not by key().
        EditorPlotSnapshots.noteEdit(plot.dirtySnapshotKey(), localPos);
    }

    /** The plot key, which also keys the plot's chest store. */
    String key();

    /**
     * World position of the plot's local origin; local positions are offsets from it.
     */
    BlockPos origin();

    /**
     * The plot's size along x, y and z.
     */
    Vec3i footprint();

    String dirtySnapshotKey();

    void save() throws IOException;

    /** The variants as JSON text, for undo. */
    String snapshotJson();

    void restoreJson(String json) throws IOException;

    /** Whether the per-copy settings (copy roll and scope) apply to this plot. */
    boolean supportsCopySettings();

    /** Whether connect mode applies to this plot's kind. */
    boolean supportsConnectMode();

    boolean mirrorX();

    boolean mirrorY();

    boolean mirrorZ();

    boolean mirrorVariants();

    void setMirrorAxes(boolean x, boolean y, boolean z);

    void setMirrorVariants(boolean v);

    /**
     * Null when this position carries no variants.
     */
    @Nullable List<VariantState> statesAt(BlockPos localPos);

    void put(BlockPos localPos, List<VariantState> states);

    boolean remove(BlockPos localPos);

    int lockIdAt(BlockPos localPos);

    void setLockId(BlockPos localPos, int lockId);

    /**
     * Empty when no position has this lock id.
     */
    Set<BlockPos> positionsWithLockId(int lockId);

    Map<BlockPos, Integer> allLockIds();

    int nextFreeLockId();

    VariantSpan spanAt(BlockPos localPos);

    void setSpan(BlockPos localPos, VariantSpan span);

    VariantCopyRoll copyRollAt(BlockPos localPos);

    void setCopyRoll(BlockPos localPos, VariantCopyRoll roll);

    VariantCopyScope copyScopeAt(BlockPos localPos);

    void setCopyScope(BlockPos localPos, VariantCopyScope scope);

    VariantGroupResolver groupRefs();

    Set<BlockPos> allFlaggedPositions();
}
