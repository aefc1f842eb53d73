package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Vec3i;

import org.slf4j.Logger;

/** Loads and caches variant sidecars by cache key: the user file, else the bundled resource, else an empty doc. */
public final class VariantSidecarStore {
    private static final Logger LOGGER = LogUtils.getLogger();

    private record Cached(Vec3i footprint, VariantDoc doc) {}

    /**
     * Shared by every caller; all access is under the class lock. A returned doc is the cached
     * instance, so edits to it are seen by later loads until it is invalidated.
     */
    private static final Map<String, Cached> CACHE = new HashMap<>();

    private VariantSidecarStore() {}

    /** The cached doc for {@code address}; re-read when it was loaded for another footprint. */
    public static synchronized VariantDoc loadFor(VariantAddress address, Vec3i footprint) {
        Cached cached = CACHE.get(address.cacheKey());
        // A footprint change forces a fresh read, so cells outside the new footprint are dropped
        // from a new copy.
        if (cached != null && cached.footprint().equals(footprint)) return cached.doc();
        VariantDoc doc = read(address, footprint);
        CACHE.put(address.cacheKey(), new Cached(footprint, doc));
        return doc;
    }

    public static synchronized boolean delete(VariantAddress address) throws IOException {
        // Only the user file is deleted, so the next load falls back to the bundled copy if there
        // is one.
        CACHE.remove(address.cacheKey());
        return Files.deleteIfExists(address.userPath());
    }

    /** Moves the user file of {@code from} to {@code to}; false when {@code from} has none, fails when {@code to} has one. */
    public static synchronized boolean rename(VariantAddress from, VariantAddress to) throws IOException {
        if (!Files.isRegularFile(from.userPath())) return false;
        Files.createDirectories(to.userPath().getParent());
        Files.move(from.userPath(), to.userPath());
        // Both keys are dropped: from now reads its bundled copy or an empty doc, and to reads the
        // moved file.
        CACHE.remove(from.cacheKey());
        CACHE.remove(to.cacheKey());
        return true;
    }

    public static synchronized void invalidate(VariantAddress address) {
        CACHE.remove(address.cacheKey());
    }

    public static synchronized void clearCache() {
        CACHE.clear();
    }

    private static VariantDoc read(VariantAddress address, Vec3i footprint) {
        try {
            String text;
            // The user file takes precedence over the bundled copy. With neither present, the text
            // is null and the doc is empty.
            if (Files.isRegularFile(address.userPath())) {
                text = Files.readString(address.userPath());
            } else {
                try (InputStream in = VariantSidecarStore.class.getResourceAsStream(address.bundledResource())) {
                    text = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return VariantDoc.fromJson(text, address, footprint);
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("[DungeonTrain] Variant sidecar of {} is unreadable; starting empty: {}", address.contextId(), e.toString());
            return VariantDoc.fromJson(null, address, footprint);
        }
    }
}
