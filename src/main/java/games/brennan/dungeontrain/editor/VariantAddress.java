package games.brennan.dungeontrain.editor;

import java.nio.file.Path;

/** Where one plot's variant sidecar lives: its user file, bundled resource and source-tree file, and its cache key. */
public interface VariantAddress {
    /** Key in the shared sidecar cache, unique across sidecar kinds. */
    String cacheKey();

    /**
     * Names the plot in log and error messages.
     */
    String contextId();

    String userSubdir();

    String fileName();

    /**
     * The file save() writes and the store reads before the bundled copy.
     */
    Path userPath();

    /** Class-path resource of the bundled copy, with its leading separator. */
    String bundledResource();

    Path sourcePath();
}
