/*
 * Edits one track-side family as a PlotEditor, overriding its hooks and reading every
 * family-specific choice from a single Spec. Plot origins, footprints and the list of resident
 * names come from TrackSidePlots, and templates are loaded and saved under the kind's folder
 * through TemplateFiles. Placing a plot tries the spec's placer, then the saved template, then the
 * fallback. The plot size decided by size() is reused by capture and erase, so all three always
 * agree on the plot's extent, including the width stretch.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.template.TemplateDecor;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageDims;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** The one editor for every track-side family (tile, pillars, adjuncts, tunnels), configured by a {@link Spec}. */
public final class TrackSidePlotEditor<T extends Template> extends PlotEditor<T> {

    /**
     * Stamps built-in blocks into a plot that has no saved template; it gets the carriage dims so
     * it can fill a width-stretched plot.
     */
    @FunctionalInterface
    public interface Fallback {
        void stamp(ServerLevel level, BlockPos origin, CarriageDims dims);
    }

    /** Places a named plot in place of the template-or-fallback rule. */
    @FunctionalInterface
    public interface Placer {
        /**
         * Receives the model's id rather than the model, so one placer can serve every plot of a
         * family.
         */
        void place(ServerLevel level, BlockPos origin, String name);
    }

    /**
     * Clears a plot in place of the default erase, given the size already stretched by spansWidth.
     */
    @FunctionalInterface
    public interface Eraser {
        void erase(ServerLevel level, BlockPos origin, Vec3i size);
    }

    /** How one family differs; {@code fallback} fills a plot with no saved template, unless a {@code placer} is set. */
    public record Spec<T extends Template>(TrackKind kind, Function<String, T> model, @Nullable Fallback fallback,
                                           @Nullable Placer placer, @Nullable Eraser eraser, String advancement,
                                           Block captureVoid, boolean spansWidth, boolean stampAllOnEnter,
                                           @Nullable String enterMessage) {}

    /**
     * Holds every per-family setting; this editor keeps no other state.
     */
    private final Spec<T> spec;

    public TrackSidePlotEditor(Spec<T> spec) {
        this.spec = spec;
    }

    @Override
    public EditorCategory category() {
        return EditorCategory.TRACKS;
    }

    @Override
    public String snapshotKey(T model) {
        // For kind TILE and id "default" this gives "track:tile:default"; Locale.ROOT keeps the
        // lowercasing the same on any system locale.
        return "track:" + spec.kind().name().toLowerCase(Locale.ROOT) + ":" + model.id();
    }

    @Override
    protected String describe(T model) {
        return spec.kind().name().toLowerCase(Locale.ROOT) + " " + model.id();
    }

    @Override
    public @Nullable BlockPos origin(T model, CarriageDims dims) {
        // Null when the id is neither the default nor a saved name, so callers must handle a plot
        // that does not exist.
        return TrackSidePlots.plotOrigin(spec.kind(), model.id(), dims);
    }

    @Override
    public Vec3i size(T model, CarriageDims dims) {
        Vec3i fixed = TrackSidePlots.footprint(spec.kind());
        // Only Z is replaced, e.g. a TILE footprint of (4, 2, 1) with carriage width 5 becomes (4,
        // 2, 5).
        return spec.spansWidth() ? new Vec3i(fixed.getX(), fixed.getY(), dims.width()) : fixed;
    }

    @Override
    public List<T> resident(CarriageDims dims) {
        // The default plot comes first, then each saved id, each turned into a model by the spec's
        // factory.
        return TrackSidePlots.names(spec.kind()).stream().map(spec.model()).toList();
    }

    @Override
    protected void place(ServerLevel level, BlockPos origin, T model, CarriageDims dims) {
        // A placer overrides the whole rule, so no saved template is loaded for that family.
        if (spec.placer() != null) {
            spec.placer().place(level, origin, model.id());
            return;
        }
        Optional<StructureTemplate> saved = TemplateFiles.load(level, TrackSidePlots.subdir(spec.kind()), model.id());
        if (saved.isPresent()) {
            saved.get().placeInWorld(level, origin, false, 3);
        } else if (spec.fallback() != null) {
            // With no saved template and no fallback, the plot is left as it is.
            spec.fallback().stamp(level, origin, dims);
        }
    }

    @Override
    protected StructureTemplate capture(ServerLevel level, BlockPos origin, T model, CarriageDims dims) {
        // Uses the same size as placing and erasing, so a width-stretched plot is captured at its
        // full width.
        return TemplateDecor.capture(level, origin, size(model, dims), captureVoid());
    }

    @Override
    protected void persist(T model, StructureTemplate template, boolean toSource) throws IOException {
        // Chooses between the source-tree copy and the user copy; both go under the same kind
        // folder and id.
        if (toSource) {
            TemplateFiles.saveToSource(TrackSidePlots.subdir(spec.kind()), model.id(), template);
        } else {
            TemplateFiles.save(TrackSidePlots.subdir(spec.kind()), model.id(), template);
        }
    }

    @Override
    protected void erase(ServerLevel level, BlockPos origin, T model, CarriageDims dims) {
        Vec3i size = size(model, dims);
        // A custom eraser replaces both the base erase and the outline clearing below.
        if (spec.eraser() != null) {
            spec.eraser().erase(level, origin, size);
            return;
        }
        super.erase(level, origin, model, dims);
        // The base erase leaves the cage outline, so it is set to air here to remove the plot's
        // border too.
        EditorPlotCage.setOutline(level, origin, size, Blocks.AIR.defaultBlockState());
    }

    @Override
    protected Block captureVoid() {
        return spec.captureVoid();
    }

    @Override
    protected String advancement(T model) {
        return spec.advancement();
    }

    @Override
    protected List<T> stampOnEnter(T model, CarriageDims dims) {
        // With stampAllOnEnter, entering any one plot stamps every resident plot of the family,
        // not just the one entered.
        return spec.stampAllOnEnter() ? resident(dims) : List.of(model);
    }

    @Override
    protected void afterEnter(ServerPlayer player, T model) {
        // Sent as literal text, so the message is not translated.
        if (spec.enterMessage() != null) player.sendSystemMessage(Component.literal(spec.enterMessage()));
    }
}
