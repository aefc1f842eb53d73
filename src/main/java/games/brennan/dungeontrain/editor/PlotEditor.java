package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.advancement.ModAdvancementTriggers;
import games.brennan.dungeontrain.editor.relay.EditorRelaySave;
import games.brennan.dungeontrain.template.SaveResult;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;

/**
 * Shared lifecycle for a world editor plot — the enter/stamp/save/clear machinery that every plot
 * editor needs, written once instead of re-implemented per category. Each category is a concrete
 * subclass overriding only what actually differs: where its resident plots sit, and how a plot is
 * stamped and written back.
 */
public abstract class PlotEditor<T extends Template> {

    private static final Logger LOGGER = LogUtils.getLogger();

    // ---- Category identity ----

    /** The editor's category; gates plot lookup and names the editor in log and error lines. */
    public abstract EditorCategory category();

    // ---- Model ----

    /** Identity key for one plot model (the editor in-memory snapshot map key). */
    public abstract String snapshotKey(T model);

    /** Log / error label for one plot (the template name or kind). */
    protected abstract String describe(T model);

    // ---- Region ----

    /** The plot origin (world cells) on {@code dims}, or {@code null} if {@code model} isn't a plot in this editor. */
    public abstract @Nullable BlockPos origin(T model, CarriageDims dims);

    /** The plot footprint (world cells) on {@code dims}. */
    public abstract Vec3i size(T model, CarriageDims dims);

    // ---- Enumeration ----

    /** Every resident plot for {@code dims} — what "stamp all" stamps and "clear all" clears. */
    public abstract List<T> resident(CarriageDims dims);

    // ---- Lifecycle (per category) ----

    /** Stamp {@code model}'s structure at {@code origin} on {@code dims}. */
    protected abstract void place(ServerLevel level, BlockPos origin, T model, CarriageDims dims);

    /** Capture {@code origin}'s footprint into a fresh {@link StructureTemplate} for save. */
    protected abstract StructureTemplate capture(ServerLevel level, BlockPos origin, T model, CarriageDims dims);

    /** Write a captured {@code template} to disk; {@code toSource} targets the source template directory. */
    protected abstract void persist(T model, StructureTemplate template, boolean toSource) throws IOException;

    // ---- Lifecycle (per-category overrides, with sensible defaults) ----

    /** Door position handed to the arrival for {@code model} on {@code dims}, or {@code null} for none. Defaults to none. */
    protected @Nullable BlockPos door(BlockPos origin, T model, CarriageDims dims) {
        return null;
    }

    /** Block treated as empty space on capture. Defaults to {@code air}. */
    protected Block captureVoid() {
        return Blocks.AIR;
    }

    /** Clear {@code model}'s plot cells at {@code origin} on {@code dims}. The common case clears the
     * whole footprint; override for structural clearing. */
    protected void erase(ServerLevel level, BlockPos origin, T model, CarriageDims dims) {
        EditorPlotBox.erase(level, origin, size(model, dims), 3);
    }

    /** Hook run just before a plot is stamped. No-op by default. */
    protected void beforeStamp(T model) {}

    /** Write the plot's sidecar files on save; {@code toSource} targets the source template
     * directory. No-op by default. */
    protected void sidecars(T model, CarriageDims dims, boolean toSource) throws IOException {}

    /** The models stamped on enter, in order. Defaults to just the plot being entered. */
    protected List<T> stampOnEnter(T model, CarriageDims dims) {
        return List.of(model);
    }

    /** Advancement action triggered after {@code model} is saved, or {@code null} for none. Defaults to none. */
    protected @Nullable String advancement(T model) {
        return null;
    }

    /** Hook run after the player is teleported into the plot. No-op by default. */
    protected void afterEnter(ServerPlayer player, T model) {}

    /** Hook run after {@code model}'s plot is captured and persisted. No-op by default. */
    protected void afterSave(ServerPlayer player, T model, CarriageDims dims) {}

    // ---- Shared lifecycle ----

    /** How to arrive on a plot: whether to restamp it, and where to seat the player. */
    record PlotEntry(boolean onTop, boolean stamp, EditorPlotArrival.Inside inside) {
        /** Force-restamp, front-door arrival. */
        static PlotEntry reload(boolean onTop) {
            return new PlotEntry(onTop, true, EditorPlotArrival.Inside.FRONT_DOOR);
        }

        /** A walk between plots: keep the player's own blocks when standing in the plot. */
        static PlotEntry walk(boolean onTop, boolean standingIn) {
            // Restamp only when the player is outside; restamping under a player who is standing
            // in the plot would throw away their unsaved edits.
            return new PlotEntry(onTop, !standingIn, EditorPlotArrival.Inside.FRONT_DOOR);
        }

        /** Arrive at {@code inside}, with the same in-place rule as {@link #walk}. */
        static PlotEntry inside(EditorPlotArrival.Inside inside, boolean standingIn) {
            // Inside-seat arrivals are never on top, so onTop is fixed to false.
            return new PlotEntry(false, !standingIn, inside);
        }
    }

    /** Enter {@code model}'s plot the shared way: remember the way back, optionally stamp the plot,
     * then land {@code player} in it. */
    public final void enter(ServerPlayer player, T model) {
        enter(player, model, true);
    }

    /** As {@link #enter(ServerPlayer, Template)}, with {@code onTop} handed through to {@link EditorPlotArrival}. */
    public final void enter(ServerPlayer player, T model, boolean onTop) {
        // A plain (re)enter always restamps.
        enter(player, model, PlotEntry.reload(onTop));
    }

    /** Walk to {@code model}'s plot, restamping it only when the player isn't already standing in it. */
    public final void walkTo(ServerPlayer player, T model, boolean onTop) {
        enter(player, model, PlotEntry.walk(onTop, EditorPlotScope.standingIn(player, model)));
    }

    /** Walk to a specific seat anchor inside {@code model}'s plot. As {@link #walkTo}, a player
     * already standing in the plot gets no restamp. */
    public final void enterInside(ServerPlayer player, T model, EditorPlotArrival.Inside inside) {
        enter(player, model, PlotEntry.inside(inside, EditorPlotScope.standingIn(player, model)));
    }

    /** {@link #enter(ServerPlayer, Template, boolean)} with {@code stamp} exposed; {@code stamp=false}
     * arrives without repainting or clearing the plot. */
    public final void enter(ServerPlayer player, T model, boolean onTop, boolean stamp) {
        enter(player, model, new PlotEntry(onTop, stamp, EditorPlotArrival.Inside.FRONT_DOOR));
    }

    /** {@link #enter(ServerPlayer, Template, boolean, boolean)} landing at {@code inside} instead of
     * the front door. */
    public final void enter(ServerPlayer player, T model, boolean onTop, boolean stamp, EditorPlotArrival.Inside inside) {
        enter(player, model, new PlotEntry(onTop, stamp, inside));
    }

    private void enter(ServerPlayer player, T model, PlotEntry entry) {
        MinecraftServer server = player.getServer();
        // Without a server there is no overworld or carriage dims to place the plot against, so
        // entering silently does nothing.
        if (server == null) return;
        ServerLevel overworld = server.overworld();
        CarriageDims dims = DungeonTrainWorldData.get(overworld).dims();
        BlockPos origin = origin(model, dims);
        // A null origin means the model isn't a plot of this editor; bail before remembering a
        // return point or touching any blocks.
        if (origin == null) {
            LOGGER.warn("[DungeonTrain] {} editor enter: unknown template '{}'", category().displayName(), describe(model));
            return;
        }
        // The return point is recorded before any stamping or teleport, so it holds the player's
        // position from before they enter the plot.
        EditorSessions.rememberReturn(player);
        if (entry.stamp()) {
            // Flushing runs the queued jobs now, so a queued stamp can't land after this restamp
            // and overwrite the fresh plot.
            EditorStampQueue.flush(); // drain any pending stamp so it can't re-fill the plot
            for (T each : stampOnEnter(model, dims)) stampPlot(overworld, each, dims);
        }
        // The player lands only after stamping, so they arrive on the finished blocks rather than
        // on the old or erased plot.
        EditorPlotArrival.land(player, overworld, origin, size(model, dims), entry.onTop(), entry.inside(), door(origin, model, dims));
        afterEnter(player, model);
        LOGGER.info("[DungeonTrain] {} editor enter: {} -> {} at {} ({})", category().displayName(),
                player.getName().getString(), describe(model), origin,
                entry.onTop() ? "top" : "inside");
    }

    /** Stamp {@code model} at its resident plot: erase it, discard non-player entities in and around
     * it, place the structure, redraw the outline and record the snapshot. */
    public final void stampPlot(ServerLevel level, T model, CarriageDims dims) {
        BlockPos origin = origin(model, dims);
        if (origin == null) return;
        Vec3i size = size(model, dims);
        // Order matters: the hook, then erase, then clear entities, place, outline, and snapshot
        // last, so the snapshot records exactly the final blocks.
        beforeStamp(model);
        erase(level, origin, model, dims);
        // The entity sweep covers one extra cell on every side; for example, a 4x3x5 plot at
        // (10,64,0) is swept from (9,63,-1) with size 6x5x7.
        EditorPlotEntityClearer.discardNonPlayersIn(level, origin.offset(-1, -1, -1),
                new Vec3i(size.getX() + 2, size.getY() + 2, size.getZ() + 2));
        place(level, origin, model, dims);
        // Restamp the outline last so it survives whatever the template laid over it.
        EditorPlotCage.setOutline(level, origin, size, EditorPlotCage.OUTLINE_BLOCK);
        captureSnapshot(level, origin, model, dims);
    }

    /** Clear {@code model}'s plot back to bare and drop its snapshot. */
    public final void clearPlot(ServerLevel level, T model, CarriageDims dims) {
        BlockPos origin = origin(model, dims);
        if (origin == null) return;
        erase(level, origin, model, dims);
        // The snapshot is dropped along with the blocks, so no stale copy is left behind for a
        // plot that is now bare.
        EditorPlotSnapshots.clear(snapshotKey(model));
    }

    /** Stamp every resident plot. */
    public final void stampAll(ServerLevel level, CarriageDims dims) {
        // Drain the queue first so pending stamp jobs can't re-fill the plots afterwards.
        EditorStampQueue.flush();
        // Plots are stamped in the order resident() returns them; each stampPlot call skips a
        // model with no origin.
        for (T model : resident(dims)) stampPlot(level, model, dims);
    }

    /** The full stamp set as enqueueable jobs, one per resident plot. */
    public final List<EditorStampQueue.Job> stampAllJobs(ServerLevel level, CarriageDims dims) {
        List<EditorStampQueue.Job> jobs = new ArrayList<>();
        for (T model : resident(dims)) {
            // Each job carries the plot box, which lets the queue know which region it touches;
            // the job captures level and dims by value at build time.
            jobs.add(new EditorStampQueue.Job("stamp " + describe(model),
                    () -> stampPlot(level, model, dims),
                    EditorCategory.plotBoxOf(level, model, dims)));
        }
        return jobs;
    }

    /** Clear every resident plot to bare. */
    public final void clearAll(ServerLevel level, CarriageDims dims) {
        // Clearing does not flush the stamp queue, unlike stampAll.
        for (T model : resident(dims)) clearPlot(level, model, dims);
    }

    /** Record the plot's current blocks as its in-memory snapshot. */
    private void captureSnapshot(ServerLevel level, BlockPos origin, T model, CarriageDims dims) {
        Vec3i size = size(model, dims);
        EditorPlotSnapshots.capture(snapshotKey(model), level, origin, size.getX(), size.getY(), size.getZ());
    }

    /** The resident plot containing a world {@code pos}, or empty — always empty while this
     * editor's category isn't the stamped one. */
    public final Optional<T> plotContaining(BlockPos pos, CarriageDims dims) {
        // Bail before even enumerating residents when this category isn't the one stamped.
        if (!EditorStampedCategoryState.isActive(category())) return Optional.empty();
        return locate(pos, resident(dims), model -> origin(model, dims), model -> size(model, dims));
    }

    /** Category-agnostic containment: the first of {@code models} whose plot — {@code origin} and
     * {@code size} resolved per model — contains {@code pos}. Pure lookup: callers own the
     * category-stamped gate. */
    static <T> Optional<T> locate(BlockPos pos,
                                  List<T> models,
                                  Function<T, BlockPos> origin,
                                  Function<T, Vec3i> size) {
        // Returns the first match in list order, so when boxes overlap the earlier model wins; a
        // null origin is skipped rather than treated as a miss.
        for (T model : models) {
            BlockPos o = origin.apply(model);
            if (o != null && EditorPlotBox.contains(pos, o, size.apply(model))) {
                return Optional.of(model);
            }
        }
        return Optional.empty();
    }

    /** Capture and persist the plot {@code player} is standing in: resolve the model, then
     * {@link #save(ServerPlayer, Template)}. */
    public final SaveResult save(ServerPlayer player) throws IOException {
        MinecraftServer server = player.getServer();
        if (server == null) throw new IOException("No server context.");
        CarriageDims dims = DungeonTrainWorldData.get(server.overworld()).dims();
        // Standing outside every plot of this category, or the category being inactive, both
        // surface as this IOException.
        T model = plotContaining(player.blockPosition(), dims)
            .orElseThrow(() -> new IOException("Player is not inside any " + category().displayName().toLowerCase() + " plot."));
        return save(player, model);
    }

    /** Capture and persist {@code model}'s plot; the source-tree write is handed to {@link EditorSave}. */
    public final SaveResult save(ServerPlayer player, T model) throws IOException {
        MinecraftServer server = player.getServer();
        if (server == null) throw new IOException("No server context.");
        ServerLevel overworld = server.overworld();
        CarriageDims dims = DungeonTrainWorldData.get(overworld).dims();
        BlockPos origin = origin(model, dims);
        if (origin == null) throw new IOException("Unknown template '" + describe(model) + "'.");
        StructureTemplate template = capture(overworld, origin, model, dims);
        // The world-save copy is written first and must succeed; an IOException here aborts before
        // sidecars, the snapshot or any hooks run.
        persist(model, template, false);
        try {
            // Sidecar failures are only logged, so the main template save still counts as done.
            sidecars(model, dims, false);
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] {} editor save: sidecar save failed for {}: {}", category().displayName(), describe(model), e.toString());
        }
        // The snapshot is retaken after save, so the in-memory copy matches what was just written.
        captureSnapshot(overworld, origin, model, dims);
        afterSave(player, model, dims);
        String advancement = advancement(model);
        if (advancement != null) {
            ModAdvancementTriggers.EDITOR_ACTION.get().trigger(player, advancement);
        }
        // One relay hook here for every category, rather than one per subclass.
        EditorRelaySave.afterSave(player, model);
        LOGGER.info("[DungeonTrain] {} editor save: {} -> {}", category().displayName(), player.getName().getString(), describe(model));
        // The source-tree write is last and is handed to EditorSave, which builds the returned
        // result from the two source-targeted writes.
        return EditorSave.toSource(category().displayName() + " editor save: " + describe(model),
            () -> persist(model, template, true),
            () -> sidecars(model, dims, true));
    }
}
