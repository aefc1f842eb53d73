package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.core.Vec3i;

/**
 * Loads, caches, and persists {@link VariantDoc} sidecars for the {@link
 * games.brennan.dungeontrain.train.WholeKind whole-carriage models}, one file per model (keyed
 * by its single {@code id}). This is a thin shim: the per-kind {@link VariantAddress}
 * (user-config path, bundled resource, cache-key segment) lives in {@link WholeAddress}, and the
 * load / cache mechanics are the shared {@link VariantSidecarStore}.
 */
public final class WholeVariantBlocks {

    /** {@code VariantDoc} schema version for whole-model sidecars. */
    public static final int CURRENT_SCHEMA_VERSION = 10;

    /** Variants-per-coord floor. */
    public static final int MIN_STATES_PER_ENTRY = 2;

    /** Sidecar file extension. */
    public static final String EXT = ".variants.json";

    /**
     * Static utility; never instantiated.
     */
    private WholeVariantBlocks() {}

    /**
     * Content-address of one whole-carriage model's sidecar across its on-disk sites.
     * {@link VariantAddress#contextId()} is {@code kind:id}; {@link #cacheKey()} adds the
     * {@code whole:} prefix. {@code userSubdir} and the bundled resource prefix come from the kind.
     */
    public record WholeAddress(WholeKind kind, String id) implements VariantAddress {
        /**
         * The "whole:" prefix keeps these keys apart from other sidecar kinds in the shared cache;
         * for example kind "room", id "a" gives "whole:room:a".
         */
        @Override public String cacheKey() { return "whole:" + kind.id() + ":" + id; }
        @Override public String contextId() { return kind.id() + ":" + id; }
        @Override public String userSubdir() { return kind.userSubdir(); }
        /**
         * Every site (user dir, bundled resource, source tree) uses the same file name, e.g.
         * "a.variants.json".
         */
        @Override public String fileName() { return id + EXT; }

        @Override
        public Path userPath() {
            return UserContentPaths.dir(kind.userSubdir()).resolve(fileName());
        }

        @Override
        public String bundledResource() {
            return kind.bundledResourcePrefix() + fileName();
        }

        @Override
        public Path sourcePath() {
            // substring(1) drops the first character of the bundled resource path, treating it as
            // a leading separator so the path resolves relative to src/main/resources; this
            // requires the bundled prefix to start with one.
            return CarriageContentsVariantBlocks.sourceTreePath("src/main/resources", bundledResource().substring(1));
        }
    }

    /** Builds the {@link VariantAddress} for {@code (kind, id)}. */
    public static VariantAddress address(WholeKind kind, String id) {
        return new WholeAddress(kind, id);
    }

    /** Returns an empty document. */
    public static VariantDoc empty() {
        return VariantDoc.empty();
    }

    /**
     * Returns the user-config file path the sidecar for {@code (kind, id)} would live at, regardless
     * of whether the file exists.
     */
    public static Path configPathFor(WholeKind kind, String id) {
        // Computed only from kind and id; nothing on disk is checked or created.
        return address(kind, id).userPath();
    }

    /** Loads (or returns from cache) the {@link VariantDoc} sidecar for the given model id. */
    public static VariantDoc loadFor(WholeKind kind, String id, Vec3i footprint) {
        // The footprint goes to the shared store alongside the address; callers pass the plot size
        // for this kind.
        return VariantSidecarStore.loadFor(address(kind, id), footprint);
    }

    /** Deletes the sidecar for {@code (kind, id)} through the shared store. */
    public static boolean delete(WholeKind kind, String id) throws IOException {
        return VariantSidecarStore.delete(address(kind, id));
    }

    /** Renames a sidecar from {@code sourceId} to {@code targetId} within the same {@code kind}. */
    public static boolean rename(WholeKind kind, String sourceId, String targetId) throws IOException {
        // Both addresses share one kind, so a sidecar cannot move between kinds this way.
        return VariantSidecarStore.rename(address(kind, sourceId), address(kind, targetId));
    }

    /** Drops the cached doc for {@code (kind, id)}. */
    public static void invalidate(WholeKind kind, String id) {
        VariantSidecarStore.invalidate(address(kind, id));
    }

    /** Drops every cached doc. */
    public static void clearCache() {
        VariantSidecarStore.clearCache();
    }

    /** Resolves the {@code src/main/resources} sidecar path for {@code (kind, id)}. */
    public static Path sourcePathFor(WholeKind kind, String id) {
        return address(kind, id).sourcePath();
    }
}
