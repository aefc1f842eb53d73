/*
 * Adapts a staged workbench build to the BlockVariantPlot interface, so plot-based editing code
 * can work on staged parts. The factories at and ofStaged resolve the staged plot, point the chest
 * store at a per-build file, and then wrap the plot. Every variant read and write goes through
 * doc(), which takes the live VariantDoc from WorkbenchVariantStore for the staged id and the
 * plot's current size. Edits therefore change that shared in-memory doc until save() writes it to
 * the sidecar. The "workbench:" key format links key(), stagedIdOfKey and the chest store
 * override.
 */
package games.brennan.dungeontrain.editor.workbench;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;
import games.brennan.dungeontrain.editor.BlockVariantPlot;
import games.brennan.dungeontrain.editor.CarriageVariantBlocks;
import games.brennan.dungeontrain.editor.ContainerContentsStore;
import games.brennan.dungeontrain.editor.TemplateSidecars;
import games.brennan.dungeontrain.editor.VariantCopyRoll;
import games.brennan.dungeontrain.editor.VariantCopyScope;
import games.brennan.dungeontrain.editor.VariantDoc;
import games.brennan.dungeontrain.editor.VariantGroupResolver;
import games.brennan.dungeontrain.editor.VariantSpan;
import games.brennan.dungeontrain.editor.VariantState;
import games.brennan.dungeontrain.editor.WorkbenchEditor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * A staged workbench plot presented as a {@link BlockVariantPlot}, so code written against the
 * plot interface can work on a staged part as well.
 *
 * <p>Variant reads and writes route to the {@linkplain WorkbenchVariantStore staged build's
 * variants sidecar}. Edits persist on {@link #save()}.
 */
public final class WorkbenchVariantPlot implements BlockVariantPlot {

    /**
     * Used only to warn when seeding the chest store fails.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Prefix on every staged plot key. */
    public static final String KEY_PREFIX = "workbench:";

    /**
     * Supplies the staged id, origin, size and kind that every member here reads.
     */
    private final WorkbenchStagedPlot plot;

    private WorkbenchVariantPlot(WorkbenchStagedPlot plot) {
        this.plot = plot;
    }

    /** The plot key for a staged build. */
    public static String keyFor(String stagedId) {
        // For example, keyFor("abc") gives "workbench:abc", and stagedIdOfKey turns it back into
        // "abc".
        return KEY_PREFIX + stagedId;
    }

    /**
     * The staged id behind a plot key, or {@code null} when the key is not a workbench key or
     * carries no id.
     */
    @Nullable
    public static String stagedIdOfKey(@Nullable String key) {
        // A null key or one with another prefix is not a workbench key.
        if (key == null || !key.startsWith(KEY_PREFIX)) {
            return null;
        }
        String id = key.substring(KEY_PREFIX.length());
        // A bare "workbench:" leaves an empty id, which counts as no id.
        return id.isEmpty() ? null : id;
    }

    /** The staged part a block position lies inside, or {@code null} outside any. */
    @Nullable
    public static WorkbenchVariantPlot at(ServerLevel level, BlockPos pos) {
        Optional<String> stagedId = WorkbenchEditor.plotContaining(level, pos);
        // Null when no staged plot contains the position, and also when ofStaged cannot resolve
        // the id it found.
        return stagedId.isEmpty() ? null : ofStaged(level, stagedId.get());
    }

    /** The staged part with the given id, or {@code null} when there is none. */
    @Nullable
    public static WorkbenchVariantPlot ofStaged(ServerLevel level, String stagedId) {
        Optional<WorkbenchStagedPlot> plot = WorkbenchStagedPlot.of(level, stagedId);
        if (plot.isEmpty()) {
            return null;
        }
        // This runs before the wrapper is returned, so container reads under this plot's key use
        // the per-build file. It runs again on each lookup, but it only seeds a missing file.
        pointContainersStore(stagedId);
        return new WorkbenchVariantPlot(plot.get());
    }

    public WorkbenchStagedPlot staged() {
        return plot;
    }

    /**
     * Give the staged build its own chest store.
     *
     * <p>Points {@link ContainerContentsStore} at a per-build file. When that file does not
     * exist yet, it is seeded from the containers text carried in the staged build's sidecars.
     */
    private static void pointContainersStore(String stagedId) {
        Path file = WorkbenchStagingStore.containersFile(stagedId);
        // A file that already exists is kept as it is and never overwritten by the carried text.
        if (!Files.isRegularFile(file)) {
            Optional<String> carried = WorkbenchStagingStore.find(stagedId)
                .flatMap(b -> TemplateSidecars.containersTextOf(b.sidecars()));
            if (carried.isPresent()) {
                try {
                    Files.createDirectories(file.getParent());
                    // If this write fails, the warning is logged and the override below still
                    // points at the file path.
                    Files.writeString(file, carried.get(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    LOGGER.warn("[DungeonTrain] Workbench: could not seed {}'s chest store: {}",
                        stagedId, e.toString());
                }
            }
        }
        // The override is keyed by the same "workbench:" key that key() returns.
        ContainerContentsStore.setPathOverride(keyFor(stagedId), file);
    }

    private VariantDoc doc() {
        // While the size stays the same, each call returns the same cached doc, so setters change
        // that shared instance. If the size changes, the store re-reads the sidecar instead of
        // carrying the earlier doc over.
        return WorkbenchVariantStore.loadFor(plot.stagedId(), plot.size());
    }

    @Override
    public String key() {
        return keyFor(plot.stagedId());
    }

    @Override
    public BlockPos origin() {
        return plot.origin();
    }

    @Override
    public Vec3i footprint() {
        return plot.size();
    }

    @Override
    public String dirtySnapshotKey() {
        return WorkbenchEditor.snapshotKey(plot.stagedId());
    }

    @Override
    public void save() throws IOException {
        // Passes a null position to noteEdit, whereas put and remove pass the edited position.
        BlockVariantPlot.noteEdit(this, null);
        // An empty doc with default mirrors is stored as the empty string, and the doc is cached
        // again under the current size.
        WorkbenchVariantStore.save(plot.stagedId(), doc(), plot.size());
    }

    @Override
    public String snapshotJson() {
        // Always returns the full JSON text, even for an empty doc, unlike the normalised form
        // that save writes.
        return doc().asJsonText();
    }

    @Override
    public void restoreJson(String json) throws IOException {
        // Writes the text verbatim and drops the cached doc, so the next doc() call parses the
        // restored sidecar.
        WorkbenchVariantStore.replace(plot.stagedId(), json);
    }

    @Override
    public boolean supportsCopySettings() {
        // Copy settings are offered only when the staged plot is a room.
        return plot.isRoom();
    }

    @Override
    public boolean supportsConnectMode() {
        BuilderPhotoPaths.Kind kind = plot.kind();
        // Only these four kinds allow connect mode; every other kind returns false.
        return kind == BuilderPhotoPaths.Kind.CARRIAGE
            || kind == BuilderPhotoPaths.Kind.CARRIAGE_GROUP
            || kind == BuilderPhotoPaths.Kind.CONTENTS
            || kind == BuilderPhotoPaths.Kind.PART;
    }

    @Override
    public boolean mirrorX() {
        return doc().mirrorX();
    }

    @Override
    public boolean mirrorY() {
        return doc().mirrorY();
    }

    @Override
    public boolean mirrorZ() {
        return doc().mirrorZ();
    }

    @Override
    public boolean mirrorVariants() {
        return doc().mirrorVariants();
    }

    @Override
    public void setMirrorAxes(boolean x, boolean y, boolean z) {
        // This changes only the in-memory doc; the sidecar is updated on save().
        doc().setMirrorAxes(x, y, z);
    }

    @Override
    public void setMirrorVariants(boolean v) {
        doc().setMirrorVariants(v);
    }

    @Override
    @Nullable
    public List<VariantState> statesAt(BlockPos localPos) {
        return doc().statesAt(localPos);
    }

    @Override
    public void put(BlockPos localPos, List<VariantState> states) {
        doc().put(localPos, states);
        // The edit is noted after the states are stored.
        BlockVariantPlot.noteEdit(this, localPos);
    }

    @Override
    public boolean remove(BlockPos localPos) {
        // The edit is noted before removing, even when remove then returns false because nothing
        // was flagged there.
        BlockVariantPlot.noteEdit(this, localPos);
        return doc().remove(localPos);
    }

    @Override
    public int lockIdAt(BlockPos localPos) {
        return doc().lockIdAt(localPos);
    }

    @Override
    public void setLockId(BlockPos localPos, int lockId) {
        // The lock, span, copy-roll and copy-scope setters change the doc without calling
        // noteEdit.
        doc().setLockId(localPos, lockId);
    }

    @Override
    public Set<BlockPos> positionsWithLockId(int lockId) {
        return doc().positionsWithLockId(lockId);
    }

    @Override
    public Map<BlockPos, Integer> allLockIds() {
        return doc().allLockIds();
    }

    @Override
    public int nextFreeLockId() {
        return doc().nextFreeLockId();
    }

    @Override
    public VariantSpan spanAt(BlockPos localPos) {
        return doc().spanAt(localPos);
    }

    @Override
    public void setSpan(BlockPos localPos, VariantSpan span) {
        doc().setSpan(localPos, span);
    }

    @Override
    public VariantCopyRoll copyRollAt(BlockPos localPos) {
        return doc().copyRollAt(localPos);
    }

    @Override
    public void setCopyRoll(BlockPos localPos, VariantCopyRoll roll) {
        doc().setCopyRoll(localPos, roll);
    }

    @Override
    public VariantCopyScope copyScopeAt(BlockPos localPos) {
        return doc().copyScopeAt(localPos);
    }

    @Override
    public void setCopyScope(BlockPos localPos, VariantCopyScope scope) {
        doc().setCopyScope(localPos, scope);
    }

    @Override
    public VariantGroupResolver groupRefs() {
        return doc().groupRefs();
    }

    @Override
    public Set<BlockPos> allFlaggedPositions() {
        // A LinkedHashSet keeps positions in entry order and collapses any repeated position into
        // one.
        Set<BlockPos> out = new LinkedHashSet<>();
        for (CarriageVariantBlocks.Entry e : doc().entries()) {
            out.add(e.localPos());
        }
        return out;
    }
}
