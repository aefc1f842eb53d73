/*
 * Presents the three whole-carriage model kinds (rooms, groups and halves) to the plot editor
 * through one shared set of final plot rules, with each kind plugging in its own model factory,
 * registry, dimensions, placement, capture and storage. Plot origin, size and snapshot key all
 * come from WholeCarriageEditor keyed by kind and id. Stamping first drops the cached variant and
 * container data for that key. Saving to user config writes the template, registers the model and
 * then saves both sidecars. Saving to the source tree writes only the template.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageDoorCells;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.CarriageGroupPlacer;
import games.brennan.dungeontrain.train.CarriageGroupRegistry;
import games.brennan.dungeontrain.train.CarriagePlacer;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeCarriagePlacer;
import games.brennan.dungeontrain.train.WholeCarriageRegistry;
import games.brennan.dungeontrain.train.WholeHalfRegistry;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * The three whole-carriage-shaped model editors ({@code room}, {@code group}, {@code half}) as
 * a single uniform {@link PlotEditor} strategy. The three differ only by which model a plot addresses
 * and by their load/place/capture/persist primitives, wired in through small overrides. They share
 * the variant and container sidecars, the per-{@code (kind, id)} snapshot keys and the door-based
 * arrival rule.
 */
public abstract class WholePlotEditor<T extends Template> extends PlotEditor<T> {

    /**
     * One shared instance per kind, handed out by the accessors below and by forKind.
     */
    private static final WholePlotEditor<Template.WholeCarriage> ROOM = new Room();
    private static final WholePlotEditor<Template.CarriageGroup> GROUP = new Group();
    private static final WholePlotEditor<Template.WholeHalf> HALF = new Half();

    /** The {@link WholeKind} this editor addresses — keys every per-model primitive below. */
    protected final WholeKind kind;

    public static WholePlotEditor<Template.WholeCarriage> room() {
        return ROOM;
    }

    public static WholePlotEditor<Template.CarriageGroup> group() {
        return GROUP;
    }

    public static WholePlotEditor<Template.WholeHalf> half() {
        return HALF;
    }

    /** Looks up the whole editor for {@code kind}. */
    public static WholePlotEditor<? extends Template> forKind(WholeKind kind) {
        // The switch expression has no default, so adding a WholeKind constant stops this
        // compiling until the new kind is mapped here.
        return switch (kind) {
            case ROOM -> ROOM;
            case GROUP -> GROUP;
            case HALF -> HALF;
        };
    }

    /**
     * The private constructor means only the nested classes below can extend this class, so the
     * three singletons cover every kind.
     */
    private WholePlotEditor(WholeKind kind) {
        this.kind = kind;
    }

    /** Builds the model with {@code id} belonging to this whole kind. */
    public abstract T model(String id);

    /** Live registry id list for this whole kind. */
    protected abstract List<String> ids();

    /**
     * The cell dimensions used for this model's default erase box and door derivation ({@link #door}).
     * For halves this is {@link WholeHalfTemplateStore#halfDims}; for rooms and groups it is the dims
     * passed through unchanged.
     */
    protected abstract CarriageDims eraseBox(CarriageDims dims);

    /** Registers {@code t} in this model's registry. */
    protected abstract void register(T t);

    @Override
    public final EditorCategory category() {
        return EditorCategory.WHOLE;
    }

    @Override
    public final String snapshotKey(T t) {
        // The key is built from kind and id rather than from the model object, so two model
        // instances with the same id share one snapshot.
        return WholeCarriageEditor.snapshotKey(kind, t.id());
    }

    @Override
    public final BlockPos origin(T t, CarriageDims dims) {
        return WholeCarriageEditor.plotOrigin(kind, t.id(), dims);
    }

    @Override
    public final Vec3i size(T t, CarriageDims dims) {
        return WholeCarriageEditor.plotSize(kind, dims);
    }

    @Override
    public final List<T> resident(CarriageDims dims) {
        // Builds a fresh model for each id in the registry's current list, in that list's order.
        // An empty registry yields an empty list, and Stream.toList returns an unmodifiable list.
        return ids().stream().map(this::model).toList();
    }

    @Override
    protected final BlockPos door(BlockPos origin, T t, CarriageDims dims) {
        // Door bases come from the erase-box dims, not the full plot size, so a half looks for
        // doors within its halved dims. Arrival uses the first base in the order CarriageDoorCells
        // returns them.
        return EditorPlotArrival.firstOrNull(CarriageDoorCells.doorBases(origin, eraseBox(dims)));
    }

    @Override
    protected final void beforeStamp(T t) {
        // Both invalidations use the same (kind, id) pair that sidecars() later loads with, so
        // stamping and saving refer to the same cache entries.
        WholeVariantBlocks.invalidate(kind, t.id());
        ContainerContentsStore.invalidate(BlockVariantPlot.wholeKey(kind, t.id()));
    }

    @Override
    protected void erase(ServerLevel level, BlockPos origin, T t, CarriageDims dims) {
        // The blocks inside the erase box are cleared first. The outline cage is then set to air
        // over the full plot size, which can be larger than the erase box.
        CarriagePlacer.eraseAt(level, origin, eraseBox(dims));
        EditorPlotCage.setOutline(level, origin, size(t, dims), Blocks.AIR.defaultBlockState());
    }

    /** Saves the block-variant and container sidecars, except when writing to the source tree. */
    @Override
    protected final void sidecars(T t, CarriageDims dims, boolean toSource) throws IOException {
        // A source-tree write saves no sidecar at all; persist alone handles the source copy.
        if (toSource) {
            return;
        }
        // The variant doc is loaded from cache or disk using the plot size as its footprint, then
        // written back. Because beforeStamp invalidated the cache, this may reread the file rather
        // than reuse an earlier in-memory doc.
        WholeVariantBlocks.loadFor(kind, t.id(), size(t, dims)).save();
        ContainerContentsStore.loadFor(BlockVariantPlot.wholeKey(kind, t.id())).save();
    }

    @Override
    protected final String describe(T t) {
        // Gives the kind's id, a space, then the model id.
        return kind.id() + " " + t.id();
    }

    private static final class Room extends WholePlotEditor<Template.WholeCarriage> {
        Room() {
            super(WholeKind.ROOM);
        }

        @Override
        public Template.WholeCarriage model(String id) {
            return new Template.WholeCarriage(new WholeCarriage(id));
        }

        @Override
        protected List<String> ids() {
            return WholeCarriageRegistry.ids();
        }

        @Override
        protected CarriageDims eraseBox(CarriageDims dims) {
            // A room fills the full carriage dims, so the dims are returned unchanged.
            return dims;
        }

        @Override
        protected void register(Template.WholeCarriage t) {
            WholeCarriageRegistry.register(t.wholeCarriage());
        }

        @Override
        protected void place(ServerLevel level, BlockPos origin, Template.WholeCarriage t, CarriageDims dims) {
            WholeCarriagePlacer.placeAt(level, origin, t.wholeCarriage(), dims);
        }

        @Override
        protected StructureTemplate capture(ServerLevel level, BlockPos origin, Template.WholeCarriage t, CarriageDims dims) {
            // The capture box depends only on dims, so the model argument does not affect what is
            // captured.
            return WholeCarriagePlacer.captureTemplate(level, origin, dims);
        }

        @Override
        protected void persist(Template.WholeCarriage t, StructureTemplate template, boolean toSource) throws IOException {
            // Only the user-config branch registers the model, so ids() and resident() pick it up
            // only after a non-source save.
            if (toSource) {
                WholeCarriageTemplateStore.saveToSource(t.wholeCarriage(), template);
            } else {
                WholeCarriageTemplateStore.save(t.wholeCarriage(), template);
                register(t);
            }
        }
    }

    private static final class Group extends WholePlotEditor<Template.CarriageGroup> {
        Group() {
            super(WholeKind.GROUP);
        }

        @Override
        public Template.CarriageGroup model(String id) {
            return new Template.CarriageGroup(new CarriageGroup(id));
        }

        @Override
        protected List<String> ids() {
            return CarriageGroupRegistry.ids();
        }

        @Override
        protected CarriageDims eraseBox(CarriageDims dims) {
            return dims;
        }

        @Override
        protected void register(Template.CarriageGroup t) {
            CarriageGroupRegistry.register(t.group());
        }

        /**
         * Groups override erase because they span WholeCarriageEditor.groupSize() carriages rather
         * than one erase box. The cage is still cleared over the full plot size.
         */
        @Override
        protected void erase(ServerLevel level, BlockPos origin, Template.CarriageGroup t, CarriageDims dims) {
            CarriageGroupPlacer.eraseAt(level, origin, dims, WholeCarriageEditor.groupSize());
            EditorPlotCage.setOutline(level, origin, size(t, dims), Blocks.AIR.defaultBlockState());
        }

        @Override
        protected void place(ServerLevel level, BlockPos origin, Template.CarriageGroup t, CarriageDims dims) {
            // Placement, capture and erase all read groupSize() on each call, so all three act on
            // the same span only while that value stays the same between calls.
            CarriageGroupPlacer.placeAt(level, origin, t.group(), dims, WholeCarriageEditor.groupSize());
        }

        @Override
        protected StructureTemplate capture(ServerLevel level, BlockPos origin, Template.CarriageGroup t, CarriageDims dims) {
            return CarriageGroupPlacer.captureTemplate(level, origin, dims, WholeCarriageEditor.groupSize());
        }

        @Override
        protected void persist(Template.CarriageGroup t, StructureTemplate template, boolean toSource) throws IOException {
            if (toSource) {
                CarriageGroupTemplateStore.saveToSource(t.group(), template);
            } else {
                CarriageGroupTemplateStore.save(t.group(), template);
                register(t);
            }
        }
    }

    private static final class Half extends WholePlotEditor<Template.WholeHalf> {
        Half() {
            super(WholeKind.HALF);
        }

        @Override
        public Template.WholeHalf model(String id) {
            // A half wraps the same WholeCarriage type as a room. The kind, not the model class,
            // decides which registry, store and dims apply.
            return new Template.WholeHalf(new WholeCarriage(id));
        }

        @Override
        protected List<String> ids() {
            return WholeHalfRegistry.ids();
        }

        @Override
        protected CarriageDims eraseBox(CarriageDims dims) {
            // Halves use WholeHalfTemplateStore.halfDims, which also drives door lookup and erase
            // through the shared base methods.
            return WholeHalfTemplateStore.halfDims(dims);
        }

        @Override
        protected void register(Template.WholeHalf t) {
            WholeHalfRegistry.register(t.wholeCarriage());
        }

        @Override
        protected void place(ServerLevel level, BlockPos origin, Template.WholeHalf t, CarriageDims dims) {
            WholeCarriagePlacer.placeHalfAt(level, origin, t.wholeCarriage(), dims);
        }

        @Override
        protected StructureTemplate capture(ServerLevel level, BlockPos origin, Template.WholeHalf t, CarriageDims dims) {
            // Capture uses the same halfDims box as eraseBox, so what is saved matches the region
            // that erase clears.
            return WholeCarriagePlacer.captureTemplate(level, origin, WholeHalfTemplateStore.halfDims(dims));
        }

        @Override
        protected void persist(Template.WholeHalf t, StructureTemplate template, boolean toSource) throws IOException {
            if (toSource) {
                WholeHalfTemplateStore.saveToSource(t.wholeCarriage(), template);
            } else {
                // Mirrors the room and group flows: save to user config, then register in
                // WholeHalfRegistry so the half appears among resident plots.
                WholeHalfTemplateStore.save(t.wholeCarriage(), template);
                register(t);
            }
        }
    }
}
