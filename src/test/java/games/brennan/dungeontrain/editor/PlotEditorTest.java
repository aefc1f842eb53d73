/*
 * Drives the plot editors against the mod's launched overworld. It covers entering each template
 * family's plot, when re-entry restamps, the order of work inside a stamp, and saving to the
 * config and source folders. It also covers stamping and clearing every plot, directly or through
 * the stamp queue, and finding a plot from a block position. Each test first reads the world's
 * carriage dimensions, on which every origin and size depends. Afterwards it clears the
 * source-tree property and the stamped category so they do not carry into the next test.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.template.SaveResult;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.TrackPalette;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageDoorCells;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.CarriageGroupRegistry;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;
import games.brennan.dungeontrain.train.WholeCarriageRegistry;
import games.brennan.dungeontrain.train.WholeKind;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import relay.StandInRelay;

import static org.junit.jupiter.api.Assertions.*;

/** The plot editors through the launched mod's overworld. */
class PlotEditorTest {
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private final Template.Carriage standard = new Template.Carriage(CarriageVariantRegistry.STANDARD);
    /**
     * The single carriage editor; enteringEachFamily checks that the registry hands back this same
     * object.
     */
    private final CarriagePlotEditor carriages = CarriagePlotEditor.get();
    private ServerLevel level;
    private CarriageDims dims;

    @BeforeEach
    void start() {
        // The fixture also points the config folder at this run's temporary folder, which the
        // saving test writes into.
        level = EditorFixture.overworld();
        dims = DungeonTrainWorldData.get(level).dims();
    }

    @AfterEach
    void reset() {
        // Clearing both stops a source tree or stamped category set by one test from redirecting
        // saves or plot lookups in the next.
        System.clearProperty(EditorSave.SOURCE_TREE_PROPERTY);
        EditorStampedCategoryState.set(null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Template> PlotEditor<T> editorOf(T model) {
        // The cast is unchecked; enteringEachFamily checks each returned editor against the
        // expected one right away.
        return (PlotEditor<T>) PlotEditors.editorFor(model).orElseThrow();
    }

    /** Every family's editor stamps its plot (fallback fill, cage, snapshot) and lands the player. */
    @Test
    void enteringEachFamily() {
        ServerPlayer p = EditorFixture.player();
        var start = p.position();
        carriages.enter(p, standard, false);
        BlockPos o = carriages.origin(standard, dims);
        // Entry lands the player on the carriage's first door base.
        assertEquals(CarriageDoorCells.doorBases(o, dims).get(0), p.blockPosition());
        // Oak planks at the origin come from the fallback fill stamped for the standard carriage.
        assertTrue(level.getBlockState(o).is(Blocks.OAK_PLANKS));
        // The cage's corner block sits one outside the plot on every axis.
        assertEquals(EditorPlotCage.OUTLINE_BLOCK, level.getBlockState(o.offset(-1, -1, -1)));
        assertTrue(EditorPlotSnapshots.get("carriage:standard").isPresent());
        // The session stores where the player stood before entry, so they can be returned there.
        assertEquals(start, EditorSessions.returnOf(p).orElseThrow().position());
        assertSame(carriages, PlotEditors.editorFor(standard).orElseThrow());

        // Insertion order sets the order in which the families are entered below.
        Map<Template, PlotEditor<?>> families = new LinkedHashMap<>();
        families.put(new Template.Track(), TrackSideEditors.forKind(TrackKind.TILE));
        families.put(new Template.Pillar(PillarSection.BOTTOM, "default"), TrackSideEditors.forKind(TrackKind.PILLAR_BOTTOM));
        families.put(new Template.Adjunct(PillarAdjunct.STAIRS, "default"), TrackSideEditors.forKind(TrackKind.ADJUNCT_STAIRS));
        families.put(new Template.Tunnel(TunnelPlacer.TunnelVariant.PORTAL, "default"), TrackSideEditors.forKind(TrackKind.TUNNEL_PORTAL));
        families.put(WholePlotEditor.room().model("hall"), WholePlotEditor.forKind(WholeKind.ROOM));
        families.put(WholePlotEditor.group().model("convoy"), WholePlotEditor.forKind(WholeKind.GROUP));
        families.put(WholePlotEditor.half().model("nook"), WholePlotEditor.forKind(WholeKind.HALF));
        families.forEach((model, expected) -> {
            PlotEditor<Template> editor = editorOf(model);
            assertSame(expected, editor);
            editor.enter(p, model);
            BlockPos origin = editor.origin(model, dims);
            // For these families the player lands on the plot's top, at the origin's y plus the
            // plot height.
            assertEquals(origin.getY() + editor.size(model, dims).getY(), p.blockPosition().getY(), model.toString());
            // A non-empty snapshot shows each family stamped something.
            assertFalse(EditorPlotSnapshots.get(editor.snapshotKey(model)).orElseThrow().isEmpty(), model.toString());
        });
        // The tile plot's rail sits one up and one along z from its origin.
        assertTrue(level.getBlockState(TrackEditor.plotOrigin(dims).offset(0, 1, 1)).is(Blocks.RAIL));
        BlockPos stairs = TrackSideEditors.adjunct(PillarAdjunct.STAIRS).origin(new Template.Adjunct(PillarAdjunct.STAIRS, "default"), dims);
        // The stairs adjunct faces south and climbs toward +Z: air above the first step, a block
        // in the next cell along z.
        assertEquals(Direction.SOUTH, level.getBlockState(stairs).getValue(StairBlock.FACING));
        assertTrue(level.getBlockState(stairs.above()).isAir() && !level.getBlockState(stairs.offset(0, 0, 1)).isAir(), "rises along +Z");
        BlockPos portal = TrackSideEditors.tunnel(TunnelPlacer.TunnelVariant.PORTAL)
            .origin(new Template.Tunnel(TunnelPlacer.TunnelVariant.PORTAL, "default"), dims);
        assertTrue(level.getBlockState(portal).is(Blocks.STRUCTURE_VOID));
        assertTrue(p.systemMessages().getLast().getString().startsWith("[DungeonTrain] Tunnel editor"));

        ServerPlayer q = EditorFixture.player();
        TrackSideEditors.tile().enter(q, new Template.Track("nope"));
        // Entering a track name that does not exist records no return point, so the entry did not
        // go ahead.
        assertTrue(EditorSessions.returnOf(q).isEmpty());
        // Portal rooms are not a track-side kind, and the lookup throws instead of returning an
        // editor.
        assertThrows(IllegalArgumentException.class, () -> TrackSideEditors.forKind(TrackKind.PORTAL_ROOM));
    }

    /** A reload always restamps; a walk or a seat arrival keeps the edits of a player standing in the plot. */
    @Test
    void entryRestampRule() {
        ServerPlayer p = EditorFixture.player();
        // An edit inside the carriage plot at offset (4,1,2) from its origin.
        BlockPos edit = carriages.origin(standard, dims).offset(4, 1, 2);
        carriages.enter(p, standard, false);
        level.setBlock(edit, STONE, 3);
        carriages.walkTo(p, standard, false);
        carriages.enterInside(p, standard, EditorPlotArrival.Inside.FRONT_DOOR);
        carriages.enter(p, standard, false, false);
        // After the first entry has stamped, neither the walk, nor the front-door arrival, nor the
        // four-argument entry with a final false restamps, so the stone stays.
        assertEquals(STONE, level.getBlockState(edit));
        carriages.enter(p, standard, false);
        // The three-argument entry counts as a reload and restamps, clearing the edit.
        assertTrue(level.getBlockState(edit).isAir());
        level.setBlock(edit, STONE, 3);
        p.setPos(0.5, 64, -40.5);
        carriages.walkTo(p, standard, true);
        // With the player moved back outside the plot, a walk with true also restamps.
        assertTrue(level.getBlockState(edit).isAir());
    }

    /** Stamping: the hook drops the sidecar cache, the sweep takes mobs one cell around, the snapshot is last. */
    @Test
    void stampOrder() {
        BlockPos o = carriages.origin(standard, dims);
        // Loaded before stamping so the identity check afterwards shows the stamp dropped the
        // cached sidecar.
        VariantDoc before = CarriageVariantBlocks.loadFor(CarriageVariantRegistry.STANDARD, dims);
        Entity inCage = mob(o.offset(-1, 0, 0));
        // One mob stands in the cage ring one block outside the plot and the other two blocks out;
        // only the first is inside the sweep.
        Entity beyond = mob(o.offset(-2, 0, 0));
        level.setBlock(o.offset(4, 3, 2), STONE, 3);
        carriages.stampPlot(level, standard, dims);
        assertNotSame(before, CarriageVariantBlocks.loadFor(CarriageVariantRegistry.STANDARD, dims));
        assertFalse(inCage.isAlive());
        assertTrue(beyond.isAlive());
        Map<BlockPos, BlockState> snap = EditorPlotSnapshots.get("carriage:standard").orElseThrow();
        // Snapshot keys are relative to the origin, so BlockPos.ZERO is the origin block.
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), snap.get(BlockPos.ZERO));
        // The stone placed before the stamp was overwritten, so the snapshot, taken after the
        // stamp, has no entry at (4,3,2).
        assertNull(snap.get(new BlockPos(4, 3, 2)));
        carriages.clearPlot(level, standard, dims);
        assertTrue(EditorPlotSnapshots.get("carriage:standard").isEmpty());
        // Clearing removes the snapshot, the plot blocks and the cage.
        assertTrue(level.getBlockState(o).isAir() && level.getBlockState(o.offset(-1, -1, -1)).isAir());
    }

    /**
     * Builds a plain anonymous entity at the centre of the cell and adds it to the level so the
     * sweep can find it.
     */
    private Entity mob(BlockPos at) {
        Entity e = new Entity(level) {};
        e.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        level.addFreshEntity(e);
        return e;
    }

    /** Saves write the template and sidecars, register new whole models and report the source copy. */
    @Test
    void saving() throws IOException {
        ServerPlayer p = EditorFixture.player();
        // Saves and lookups act on the stamped category, so it is set to tracks before the track
        // save.
        EditorStampedCategoryState.set(EditorCategory.TRACKS);
        TrackEditor.enter(p, false);
        BlockPos mark = TrackEditor.plotOrigin(dims).offset(3, 1, 0);
        level.setBlock(mark, STONE, 3);
        try (StandInRelay relay = StandInRelay.start("{}")) {
            // The relay URL is read from this property and cleared in finally, so later saves in
            // the test send nothing.
            System.setProperty("dungeontrain.relayUrl", relay.url());
            // With no source tree set, the save still reports NO_SOURCE_TREE, earns made_track and
            // sends a record with the player's UUID.
            assertEquals(SaveResult.Outcome.NO_SOURCE_TREE, TrackEditor.save(p).outcome());
            assertTrue(TestWorld.earned(p, "made_track"));
            long until = System.currentTimeMillis() + 5000;
            while (relay.editorSaves().isEmpty() && System.currentTimeMillis() < until) Thread.onSpinWait();
            assertTrue(relay.editorSaves().getFirst().contains(p.getUUID().toString()));
        } finally {
            System.clearProperty("dungeontrain.relayUrl");
        }
        TrackEditor.clearPlot(level, "default", dims);
        assertTrue(level.getBlockState(mark).isAir());
        TrackEditor.stampPlot(level, "default", dims);
        // Clearing and then restamping brings the stone back, which shows the template saved above
        // includes the edit.
        assertEquals(STONE, level.getBlockState(mark));

        Path src = EditorFixture.ROOT.resolve("src");
        System.setProperty(EditorSave.SOURCE_TREE_PROPERTY, src.toString());
        assertEquals(SaveResult.Outcome.WRITTEN, TrackEditor.save(p).outcome());
        // With a source tree set, the template is also written under its src/main/resources
        // templates folder.
        assertTrue(Files.isRegularFile(src.resolve("src/main/resources/data/dungeontrain/templates/tracks/tile/default.nbt")));
        Path notADir = Files.writeString(EditorFixture.ROOT.resolve("plain-file"), "");
        System.setProperty(EditorSave.SOURCE_TREE_PROPERTY, notADir.toString());
        // A plain file given as the source tree makes the template write fail; the failure comes
        // back as TEMPLATE_FAILED instead of being thrown.
        assertEquals(SaveResult.Outcome.TEMPLATE_FAILED, TrackEditor.save(p).outcome());
        System.clearProperty(EditorSave.SOURCE_TREE_PROPERTY);
        EditorStampedCategoryState.set(EditorCategory.CARRIAGES);

        Path config = EditorFixture.ROOT.resolve("config/dungeontrain");
        Files.createDirectories(config.resolve("carriages"));
        // A user sidecar for the standard carriage with one entry in lock group 4; the save
        // message must name that group, and a container file is written alongside.
        Files.writeString(config.resolve("carriages/standard.variants.json"),
            "{\"entries\":[{\"pos\":[2,1,2],\"states\":[\"minecraft:stone\",\"minecraft:gravel\"],\"lock\":4}]}");
        carriages.enter(p, standard, false);
        carriages.save(p);
        assertTrue(p.systemMessages().getLast().getString().contains("lock group 4"));
        assertTrue(Files.isRegularFile(config.resolve("containers/carriage/standard.json")));

        WholePlotEditor<Template.WholeCarriage> rooms = WholePlotEditor.room();
        Template.WholeCarriage hall = rooms.model("hall2");
        rooms.enter(p, hall, false);
        EditorStampedCategoryState.set(EditorCategory.WHOLE);
        rooms.save(p, hall);
        // Saving a new whole room registers its id and writes both its template and its variants
        // sidecar under whole/room.
        assertTrue(WholeCarriageRegistry.ids().contains("hall2"));
        assertTrue(Files.isRegularFile(config.resolve("whole/room/hall2.nbt")));
        assertTrue(Files.isRegularFile(config.resolve("whole/room/hall2.variants.json")));
        rooms.save(p);
        p.setPos(0.5, 64, -40.5);
        // The one-argument save succeeds while the player stands in the plot, but once they are
        // moved outside it throws IOException.
        assertThrows(IOException.class, () -> rooms.save(p));
    }

    /** Stamp-all and clear-all over the live residents, and stamp-all as queued jobs run by ticks or a flush. */
    @Test
    void stampingAndClearingAll() {
        TrackSidePlotEditor<Template.Pillar> middle = TrackSideEditors.pillar(PillarSection.MIDDLE);
        Template.Pillar m = new Template.Pillar(PillarSection.MIDDLE, "default");
        BlockPos o = middle.origin(m, dims);
        middle.stampAll(level, dims);
        // stampAll stamps every resident; for the middle pillar the pillar block sits at (0, 3,
        // width minus 1) from the origin.
        assertEquals(TrackPalette.PILLAR, level.getBlockState(o.offset(0, 3, dims.width() - 1)));
        middle.clearAll(level, dims);
        assertTrue(level.getBlockState(o).isAir());
        assertTrue(EditorPlotSnapshots.get(middle.snapshotKey(m)).isEmpty());

        List<EditorStampQueue.Job> jobs = middle.stampAllJobs(level, dims);
        // The first job's plot box matches the category's box for this model.
        assertEquals(EditorCategory.plotBoxOf(level, m, dims), jobs.get(0).plotBox());
        EditorStampQueue.submit(jobs);
        assertTrue(level.getBlockState(o).isAir());
        level.getServer().tickServer();
        // Submitting stamps nothing by itself; one server tick runs the first queued jobs.
        assertEquals(TrackPalette.PILLAR, level.getBlockState(o), "a server tick runs the first queued stamps");
        middle.clearAll(level, dims);
        EditorStampQueue.submit(middle.stampAllJobs(level, dims));
        TrackEditor.enter(EditorFixture.player());
        // Entering an editor flushes the queue, so the plot is stamped without any tick.
        assertEquals(TrackPalette.PILLAR, level.getBlockState(o));

        CarriageGroupRegistry.register(new CarriageGroup("trio"));
        // A newly registered carriage group is a resident of the group editor right away.
        assertTrue(WholePlotEditor.group().resident(dims).contains(WholePlotEditor.group().model("trio")));
        TrackEditor.clearPlot(level, dims);
        assertTrue(level.getBlockState(TrackEditor.plotOrigin(dims)).isAir());
        TrackEditor.stampPlot(level, dims);
        // The nameless overloads clear and restamp the tile plot, and its origin then holds the
        // bed block.
        assertEquals(TrackPalette.BED, level.getBlockState(TrackEditor.plotOrigin(dims)));
    }

    /** Boxes are half-open, the first listed of overlapping plots wins, and only the stamped category answers. */
    @Test
    void plotContainmentAndOrdering() {
        Map<String, BlockPos> origins = Map.of("a", BlockPos.ZERO, "b", new BlockPos(2, 0, 0));
        Function<String, Vec3i> size = k -> new Vec3i(4, 2, 2);
        // Plot a spans x 0 to 3 and plot b spans x 2 to 5, with the end excluded, and both span y
        // 0 to 1 and z 0 to 1, so (3,1,1) lies in both.
        BlockPos both = new BlockPos(3, 1, 1);
        // A name with no origin is skipped; of the rest, the first listed plot that contains the
        // point wins.
        assertEquals(Optional.of("a"), PlotEditor.locate(both, List.of("none", "a", "b"), origins::get, size));
        assertEquals(Optional.of("b"), PlotEditor.locate(both, List.of("b", "a"), origins::get, size));
        // x 4 lies past a's exclusive end at 4 but inside b.
        assertEquals(Optional.of("b"), PlotEditor.locate(new BlockPos(4, 0, 0), List.of("a", "b"), origins::get, size));
        // y 2 equals the height, which is the excluded top edge, so neither plot contains it.
        assertEquals(Optional.empty(), PlotEditor.locate(new BlockPos(3, 2, 1), List.of("a", "b"), origins::get, size));

        BlockPos tile = TrackEditor.plotOrigin(dims);
        EditorStampedCategoryState.set(EditorCategory.WHOLE);
        // With the whole category stamped, the track editor finds no plot even at its own origin.
        assertFalse(TrackEditor.plotContaining(tile, dims));
        EditorStampedCategoryState.set(EditorCategory.TRACKS);
        assertEquals("default", TrackEditor.resolveName(tile, dims));
        // One block west of the origin lies outside the tile plot, so the lookup gives null.
        assertNull(TrackEditor.resolveName(tile.offset(-1, 0, 0), dims));
    }
}
