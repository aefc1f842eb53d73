package games.brennan.dungeontrain.editor.workbench;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.editor.MirrorDefaults;
import games.brennan.dungeontrain.editor.TemplateSidecars;
import games.brennan.dungeontrain.editor.VariantDoc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.Vec3i;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The live {@link VariantDoc} for each staged workbench build: an in-memory document keyed by
 * staged id, restored from the staged build's variants sidecar the first time that staged id is
 * touched. The backing tier is the staged build's sidecars, edited through
 * {@link TemplateSidecars} and written back via {@link WorkbenchStagingStore#replaceSidecars}.
 */
public final class WorkbenchVariantStore {

    private static final Logger LOGGER = LogUtils.getLogger();

    private WorkbenchVariantStore() {}

    /** Cached per staged id, together with the footprint the doc was loaded for. */
    private record Cached(Vec3i footprint, VariantDoc doc) {}

    /** Live docs keyed case-insensitively by staged id. */
    private static final Map<String, Cached> CACHE = new HashMap<>();

    private static String keyOf(String stagedId) {
        // Root locale keeps lower-casing independent of the server's default locale, so "Abc" and
        // "ABC" share one entry.
        return stagedId.toLowerCase(Locale.ROOT);
    }

    /**
     * The live doc for this staged id, restored from the staged build's variants sidecar on
     * first touch and cached until {@link #replace} or {@link #invalidate} drops it.
     *
     * <p>A cached doc loaded for a different footprint is discarded and re-read. A sidecar that
     * fails to parse is logged and replaced by an empty doc.
     */
    public static synchronized VariantDoc loadFor(String stagedId, Vec3i footprint) {
        String key = keyOf(stagedId);
        Cached cached = CACHE.get(key);
        // A footprint mismatch falls through to a re-read, so a resized build never reuses a doc
        // shaped for the old size.
        if (cached != null && cached.footprint().equals(footprint)) {
            return cached.doc();
        }
        // A missing build or an absent variants sidecar gives null text, which loads as an empty
        // doc.
        String text = WorkbenchStagingStore.find(stagedId)
            .flatMap(b -> TemplateSidecars.fileTextOf(b.sidecars(), "variants"))
            .orElse(null);
        VariantDoc doc;
        try {
            doc = VariantDoc.fromJsonText(text, MirrorDefaults.NONE, "staged:" + stagedId, footprint);
        } catch (RuntimeException e) {
            // The sidecar carries variants that will not parse; open on an empty doc instead.
            LOGGER.warn("[DungeonTrain] Workbench: '{}' carries variants that would not parse: {}",
                stagedId, e.toString());
            // Retrying with null text yields the same empty doc as a missing sidecar; the broken
            // text stays in the sidecar until the next save.
            doc = VariantDoc.fromJsonText(null, MirrorDefaults.NONE, "staged:" + stagedId, footprint);
        }
        CACHE.put(key, new Cached(footprint, doc));
        return doc;
    }

    /**
     * Persist the doc back to the staged build's sidecar and remember it in the cache with the
     * given footprint.
     *
     * <p>An empty, default-mirror doc is written back as the empty string.
     */
    public static synchronized void save(String stagedId, VariantDoc doc, Vec3i footprint) throws IOException {
        // An empty doc with default mirror settings is stored as "", matching a build that never
        // had variants.
        String carried = doc.isEmpty() && doc.isDefaultMirror() ? "" : doc.asJsonText();
        write(stagedId, carried);
        // Caching the saved doc avoids a re-parse and keeps later edits on the same instance.
        CACHE.put(keyOf(stagedId), new Cached(footprint, doc));
    }

    /**
     * Write the given JSON text verbatim as the staged build's variants sidecar, bypassing
     * {@link #save}'s empty-doc normalization. Clearing the cache forces the next
     * {@link #loadFor} to re-parse it.
     */
    public static synchronized void replace(String stagedId, @Nullable String json) throws IOException {
        // The cache is cleared before writing, so even a failed write forces a re-read from
        // whatever the sidecar holds.
        CACHE.remove(keyOf(stagedId));
        write(stagedId, json);
    }

    private static void write(String stagedId, @Nullable String json) throws IOException {
        WorkbenchStagedBuild build = WorkbenchStagingStore.find(stagedId)
            .orElseThrow(() -> new IOException("No staged build '" + stagedId + "'"));
        WorkbenchStagingStore.replaceSidecars(stagedId, TemplateSidecars.withFileText(build.sidecars(), "variants", json));
    }

    /** Drop the cached live doc for this staged part so the next {@link #loadFor} re-parses from the sidecar. */
    public static synchronized void invalidate(String stagedId) {
        CACHE.remove(keyOf(stagedId));
    }

    /** Drop every cached live doc. */
    public static synchronized void clearCache() {
        CACHE.clear();
    }
}
