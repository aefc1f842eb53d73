/*
 * Checks where whole-model variant sidecars live and how they load. It covers the user config
 * path, the source-tree path, a cache of loaded docs, the bundled doc used when no user file is
 * read, and file delete and rename. cacheAndSites runs as one sequence, so each step depends on
 * the cache and files left by the step before.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Vec3i;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Whole-model variant sidecars: sites, cache, bundled fallback, footprint, delete and rename. */
class WholeVariantBlocksTest {
    /**
     * A 5 by 5 by 5 footprint; the bundled doc has one entry inside it and two inside a 10-wide
     * one.
     */
    private static final Vec3i FOOTPRINT = new Vec3i(5, 5, 5);

    @BeforeEach
    void start() {
        EditorFixture.overworld();
        // The overworld call points config at this run's folder, and dropping the cache makes each
        // test read files afresh.
        WholeVariantBlocks.clearCache();
    }

    @AfterEach
    void reset() {
        System.clearProperty(EditorSave.SOURCE_TREE_PROPERTY);
    }

    @Test
    void paths() {
        Path room = EditorFixture.ROOT.resolve("config/dungeontrain/whole/room");
        // User sidecars sit in the config folder at whole/<kind>/<name>.variants.json.
        assertEquals(room.resolve("a.variants.json"), WholeVariantBlocks.configPathFor(WholeKind.ROOM, "a"));
        System.setProperty(EditorSave.SOURCE_TREE_PROPERTY, "/dev/tree");
        // The source path is built under the tree's src/main/resources templates folder, whether
        // or not the tree exists.
        assertEquals(Path.of("/dev/tree/src/main/resources/data/dungeontrain/templates/whole/half/b.variants.json"),
            WholeVariantBlocks.sourcePathFor(WholeKind.HALF, "b"));
    }

    /** The bundled doc is read for the footprint and cached; a user file wins once the cache is dropped. */
    @Test
    void cacheAndSites() throws IOException {
        VariantDoc bundled = WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", FOOTPRINT);
        assertEquals(1, bundled.entries().size());
        // Only one bundled entry fits the 5-wide footprint, and its lock id is 2.
        assertEquals(2, bundled.lockIdAt(bundled.entries().get(0).localPos()));
        // A repeat load returns the same instance, so the doc is cached.
        assertSame(bundled, WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", FOOTPRINT));
        assertEquals(2, WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", new Vec3i(10, 5, 5)).entries().size());

        Path user = WholeVariantBlocks.configPathFor(WholeKind.ROOM, "bundled");
        Files.createDirectories(user.getParent());
        Files.writeString(user, "{\"entries\":[]}");
        // The new user file changes nothing yet, because the 10-wide load reuses the doc cached
        // above and still gives the bundled two entries.
        assertEquals(2, WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", new Vec3i(10, 5, 5)).entries().size());
        WholeVariantBlocks.invalidate(WholeKind.ROOM, "bundled");
        // After this model's cache entry is dropped, the empty user file wins.
        assertTrue(WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", FOOTPRINT).entries().isEmpty());
        Files.writeString(user, "{broken");
        WholeVariantBlocks.clearCache();
        // An unreadable user file loads as an empty doc instead of throwing or falling back to the
        // bundled one.
        assertTrue(WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", FOOTPRINT).entries().isEmpty());

        assertTrue(WholeVariantBlocks.rename(WholeKind.ROOM, "bundled", "moved"));
        // Rename moves the user file, and returns false once there is no file left to move.
        assertFalse(WholeVariantBlocks.rename(WholeKind.ROOM, "bundled", "moved"));
        // With the user file moved away, the bundled doc's single entry is read again.
        assertEquals(1, WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", FOOTPRINT).entries().size());
        WholeVariantBlocks.loadFor(WholeKind.ROOM, "bundled", FOOTPRINT).save();
        // Saving writes a new user file under the old name, and renaming it onto the existing
        // moved file now throws IOException.
        assertThrows(IOException.class, () -> WholeVariantBlocks.rename(WholeKind.ROOM, "bundled", "moved"));
        assertTrue(WholeVariantBlocks.delete(WholeKind.ROOM, "moved"));
        // Delete returns true while the file exists and false once it is gone.
        assertFalse(WholeVariantBlocks.delete(WholeKind.ROOM, "moved"));
        // Saving the doc returned by empty() throws IOException.
        assertThrows(IOException.class, () -> WholeVariantBlocks.empty().save());
    }
}
