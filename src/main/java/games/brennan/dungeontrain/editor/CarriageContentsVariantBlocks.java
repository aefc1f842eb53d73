package games.brennan.dungeontrain.editor;

import java.nio.file.Path;

/** Source-tree paths of sidecar resources, for source-targeted saves. */
public final class CarriageContentsVariantBlocks {

    private CarriageContentsVariantBlocks() {}

    /** The path in the developer's source tree; without the setting, relative to the working (project) folder. */
    public static Path sourceTreePath(String sourceRoot, String relativeResourcePath) {
        // Path.of("") resolves against the working folder, so a relative sourceRoot lands in the
        // project there.
        return EditorSave.sourceTree().orElse(Path.of("")).resolve(sourceRoot).resolve(relativeResourcePath);
    }
}
