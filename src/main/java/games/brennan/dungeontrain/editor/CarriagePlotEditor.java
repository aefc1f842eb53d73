/*
 * Adapts carriage variants to the shared plot editor by overriding its hooks, with one eagerly
 * built instance shared through get(). Each plot's origin and box come from
 * CarriageEditor.plotDims for the variant, so erase, capture, door lookup and the sidecar load all
 * use the same box that size reports. Saving splits into three parts: the captured structure goes
 * through persist, the block-variant sidecar and container contents go through sidecars, and
 * afterSave reloads the sidecar to warn the player. A stamp first drops the variant's cached block
 * variants and container contents so they are loaded afresh.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageDoorCells;
import games.brennan.dungeontrain.train.CarriagePlacer;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;

import java.io.IOException;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Editor adapter for carriage variants. Delegates each step to the existing
 * {@link CarriageEditor} and {@link CarriagePlacer} machinery; saves also write
 * the variant's block sidecar and container contents.
 */
public final class CarriagePlotEditor extends PlotEditor<Template.Carriage> {

    private static final CarriagePlotEditor INSTANCE = new CarriagePlotEditor();

    public static CarriagePlotEditor get() {
        return INSTANCE;
    }

    private CarriagePlotEditor() {
    }

    @Override
    public EditorCategory category() {
        return EditorCategory.CARRIAGES;
    }

    @Override
    public String snapshotKey(Template.Carriage t) {
        // Throws NoSuchElementException when this carriage template has no snapshot key.
        return t.snapshotKey().orElseThrow();
    }

    @Override
    public BlockPos origin(Template.Carriage t, CarriageDims dims) {
        return CarriageEditor.plotOrigin(t.variant(), dims);
    }

    @Override
    public Vec3i size(Template.Carriage t, CarriageDims dims) {
        CarriageDims box = CarriageEditor.plotDims(t.variant(), dims);
        // Maps length to X, height to Y and width to Z, so a box 9 long, 5 high and 7 wide gives
        // (9, 5, 7).
        return new Vec3i(box.length(), box.height(), box.width());
    }

    @Override
    public List<Template.Carriage> resident(CarriageDims dims) {
        // Ignores dims and gives a plot to every registered variant, one Template.Carriage each.
        return CarriageVariantRegistry.allVariants().stream()
            .map(Template.Carriage::new)
            .toList();
    }

    @Override
    protected BlockPos door(BlockPos origin, Template.Carriage t, CarriageDims dims) {
        // Uses the first door base in the plot box, or null when the box yields no door cells.
        return EditorPlotArrival.firstOrNull(CarriageDoorCells.doorBases(origin,
            CarriageEditor.plotDims(t.variant(), dims)));
    }

    @Override
    protected void beforeStamp(Template.Carriage t) {
        // drop the cached block variants and container contents so they are reloaded
        CarriageVariantBlocks.invalidate(t.variant().id());
        // Container contents are keyed through carriageKey rather than the raw variant id.
        ContainerContentsStore.invalidate(
            BlockVariantPlot.carriageKey(t.variant().id()));
    }

    @Override
    protected void erase(ServerLevel level, BlockPos origin, Template.Carriage t,
                         CarriageDims dims) {
        CarriagePlacer.eraseAt(level, origin, CarriageEditor.plotDims(t.variant(), dims));
        // Also clears the outline cage to air, traced around the same box that size reports.
        EditorPlotCage.setOutline(level, origin, size(t, dims), Blocks.AIR.defaultBlockState());
    }

    @Override
    protected void place(ServerLevel level, BlockPos origin, Template.Carriage t,
                         CarriageDims dims) {
        // Gets the raw dims, not the plotDims box used by erase and capture.
        CarriagePlacer.placeAt(level, origin, t.variant(), dims);
    }

    @Override
    protected StructureTemplate capture(ServerLevel level, BlockPos origin, Template.Carriage t,
                                        CarriageDims dims) {
        return CarriageEditor.captureTemplate(level, origin,
            CarriageEditor.plotDims(t.variant(), dims));
    }

    @Override
    protected void persist(Template.Carriage t, StructureTemplate template, boolean toSource)
            throws IOException {
        if (toSource) {
            CarriageTemplateStore.saveToSource(t.variant(), template);
        } else {
            CarriageTemplateStore.save(t.variant(), template);
        }
    }

    @Override
    protected void sidecars(Template.Carriage t, CarriageDims dims, boolean toSource)
            throws IOException {
        VariantDoc sidecar = CarriageVariantBlocks.loadFor(t.variant(),
            CarriageEditor.plotDims(t.variant(), dims));
        if (toSource) {
            // source saves write only the block variant sidecar
            sidecar.saveToSource();
            return;
        }
        // Non-source saves write the sidecar and then the container contents under the same
        // carriageKey used in beforeStamp.
        sidecar.save();
        ContainerContentsStore.loadFor(
            BlockVariantPlot.carriageKey(t.variant().id())).save();
    }

    @Override
    protected void afterSave(ServerPlayer player, Template.Carriage t, CarriageDims dims) {
        // Loads the sidecar again after saving so the warnings check the entries as they now
        // stand.
        VariantDoc sidecar = CarriageVariantBlocks.loadFor(t.variant(),
            CarriageEditor.plotDims(t.variant(), dims));
        VariantConditionWarnings.afterSave(player, t.variant().id(),
            sidecar.entries(), sidecar::lockIdAt);
    }

    @Override
    protected String describe(Template.Carriage t) {
        return t.variant().id();
    }
}
