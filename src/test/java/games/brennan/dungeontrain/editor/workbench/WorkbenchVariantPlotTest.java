/*
 * Checks that a workbench variant plot for a staged build reads its variant entries and chest
 * contents from the text TestWorld stages, writes edits back through save, and reads them again
 * after the store cache is cleared. The first test adds one cell and removes another, then saves.
 * It rereads the plot under a differently cased id and restores an undo snapshot. The second test
 * covers key mapping, the cache per id and footprint, an empty doc saved as no variants text, and
 * an unreadable replacement loading as empty. WorkbenchVariantStore keeps docs in a static cache,
 * so reset clears it after each test along with the config property.
 */
package games.brennan.dungeontrain.editor.workbench;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.editor.ContainerContentsStore;
import games.brennan.dungeontrain.editor.EditorPlotSnapshots;
import games.brennan.dungeontrain.editor.TemplateSidecars;
import games.brennan.dungeontrain.editor.VariantCopyRoll;
import games.brennan.dungeontrain.editor.VariantCopyScope;
import games.brennan.dungeontrain.editor.VariantDoc;
import games.brennan.dungeontrain.editor.VariantSpan;
import games.brennan.dungeontrain.editor.VariantState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** A staged build's plot keeps its variants in the build's sidecars and its chests in a file of its own. */
class WorkbenchVariantPlotTest {
    /**
     * The only entry in the staged variants JSON has pos [1,0,1], so this is the cell that starts
     * out flagged, with two states, lock 3 and group "g".
     */
    private static final BlockPos CELL = new BlockPos(1, 0, 1);

    /**
     * JUnit makes a fresh directory for each test, and TestWorld.stage uses it as the config root,
     * so staged builds never carry over between tests.
     */
    @TempDir
    Path config;

    @AfterEach
    void reset() {
        System.clearProperty("dungeontrain.configDir");
        // Without this, a later stage of the same id could be answered from a doc cached here,
        // since loadFor hands back the same object for a repeated id and footprint.
        WorkbenchVariantStore.clearCache();
    }

    @Test
    void editsPersistInTheSidecars() throws IOException {
        ServerLevel level = TestWorld.stage(config, "Bench", "room", 4,
            "{\"entries\":[{\"pos\":[1,0,1],\"states\":[\"minecraft:stone\",\"minecraft:gravel\"],\"lock\":3,\"group\":\"g\"}]}",
            "{\"chest\":1}");
        BlockPos origin = WorkbenchStagedPlot.of(level, "bench").orElseThrow().origin();
        // The plot is found from a block inside the staged area rather than from its origin, yet
        // positions still read back relative to the plot, as statesAt(CELL) shows.
        WorkbenchVariantPlot plot = WorkbenchVariantPlot.at(level, origin.offset(2, 1, 2));
        assertEquals(List.of(new VariantState("minecraft:stone"), new VariantState("minecraft:gravel")), plot.statesAt(CELL));
        assertEquals(Map.of(CELL, "g"), plot.groupRefs().refs());
        // The path is taken now so that the final check can write to the chest file directly.
        Path chests = WorkbenchStagingStore.containersFile("Bench");
        // The chest text is reached through the plot's own key, and its count of 1 comes straight
        // from the staged "{\"chest\":1}".
        assertEquals(1, ContainerContentsStore.loadFor(plot.key()).doc().get("chest").getAsInt());

        BlockPos added = new BlockPos(3, 2, 0);
        plot.put(added, List.of(new VariantState("minecraft:glass")));
        // The only lock in use is 3, yet nextFreeLockId gives 1 here, as the reread allLockIds
        // shows after the save.
        plot.setLockId(added, plot.nextFreeLockId());
        plot.setSpan(added, new VariantSpan(2, 1, 1));
        plot.setCopyRoll(added, VariantCopyRoll.SHARED);
        plot.setCopyScope(added, VariantCopyScope.FIRST_COPY);
        plot.setMirrorAxes(true, false, false);
        // The snapshot is taken after the new cell is fully set up but before CELL is removed, so
        // restoring it later brings back both cells.
        String undo = plot.snapshotJson();
        plot.remove(CELL);
        // The removal alone is enough to mark the plot's dirty snapshot key as edited before any
        // save.
        assertTrue(EditorPlotSnapshots.isEdited(plot.dirtySnapshotKey()));
        plot.save();

        // With the cache cleared, ofStaged has to read the doc back from the saved sidecars, so
        // the checks below test what save wrote.
        WorkbenchVariantStore.clearCache();
        // Ids match regardless of case here: the build was staged as "Bench" and is looked up as
        // "bench", "BENCH" and "Bench".
        WorkbenchVariantPlot reread = WorkbenchVariantPlot.ofStaged(level, "BENCH");
        // Only the added cell is still flagged, so the removal of CELL was saved too.
        assertEquals(Set.of(added), reread.allFlaggedPositions());
        assertEquals(Map.of(added, 1), reread.allLockIds());
        assertEquals(new VariantSpan(2, 1, 1), reread.spanAt(added));
        assertEquals(VariantCopyRoll.SHARED, reread.copyRollAt(added));
        assertEquals(VariantCopyScope.FIRST_COPY, reread.copyScopeAt(added));
        assertTrue(reread.mirrorX());
        reread.restoreJson(undo);
        // A plot opened fresh after restoreJson sees both cells again, so the restore reaches the
        // store that the next ofStaged reads.
        assertEquals(Set.of(CELL, added), WorkbenchVariantPlot.ofStaged(level, "Bench").allFlaggedPositions());

        // The chest store is seeded once: its own file is not overwritten by the carried text again.
        Files.writeString(chests, "{\"chest\":2}");
        WorkbenchVariantPlot.ofStaged(level, "Bench");
        assertEquals("{\"chest\":2}", Files.readString(chests));
    }

    /** Key mapping, the per-footprint cache, unreadable variants, and an empty doc saved as no file. */
    @Test
    void keysCacheAndEmptySave() throws IOException {
        // Keys are the staged id behind a "workbench:" prefix, and stagedIdOfKey reverses that.
        assertEquals("workbench:abc", WorkbenchVariantPlot.keyFor("abc"));
        assertEquals("abc", WorkbenchVariantPlot.stagedIdOfKey("workbench:abc"));
        // A bare prefix with nothing after it, or a key with another prefix, yields null rather
        // than an id.
        assertNull(WorkbenchVariantPlot.stagedIdOfKey("workbench:"));
        assertNull(WorkbenchVariantPlot.stagedIdOfKey("carriage:abc"));

        // "Cube" is staged with one glass entry at [2,2,2] and a chest count of 3.
        ServerLevel level = TestWorld.stage(config, "Cube", "part", 3, "{\"entries\":[{\"pos\":[2,2,2],\"states\":[\"minecraft:glass\"]}]}", "{\"chest\":3}");
        Vec3i three = new Vec3i(3, 3, 3);
        VariantDoc doc = WorkbenchVariantStore.loadFor("Cube", three);
        // A repeated load with a differently cased id and the same footprint returns the very same
        // cached doc object.
        assertSame(doc, WorkbenchVariantStore.loadFor("CUBE", three));
        // The same id with another footprint yields an empty doc.
        assertTrue(WorkbenchVariantStore.loadFor("Cube", new Vec3i(2, 2, 2)).isEmpty());

        WorkbenchVariantPlot plot = WorkbenchVariantPlot.ofStaged(level, "cube");
        assertEquals(3, ContainerContentsStore.loadFor(plot.key()).doc().get("chest").getAsInt(), "chests by the plot's own key");
        // remove returns true because the cell was flagged, and it leaves the doc with no entries.
        assertTrue(plot.remove(new BlockPos(2, 2, 2)));
        plot.save();
        // Saving a doc with no entries leaves no variants text in the sidecars at all.
        assertEquals(Optional.empty(), variantsOf("Cube"));
        // A mirror flag alone is enough content for save to write the variants text again.
        plot.setMirrorVariants(true);
        plot.save();
        assertTrue(variantsOf("Cube").isPresent());

        WorkbenchVariantStore.replace("Cube", "{broken");
        // Text that cannot be parsed loads as an empty doc instead of throwing.
        assertTrue(WorkbenchVariantStore.loadFor("Cube", three).isEmpty());
        // An id with no staged build gives a null plot.
        assertNull(WorkbenchVariantPlot.ofStaged(level, "missing"));
    }

    private static Optional<String> variantsOf(String id) {
        // This reads the raw "variants" sidecar text of the staged build, and orElseThrow fails
        // the test if the build itself is gone.
        return TemplateSidecars.fileTextOf(WorkbenchStagingStore.find(id).orElseThrow().sidecars(), "variants");
    }
}
