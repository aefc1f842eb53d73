package games.brennan.dungeontrain.editor;

import java.nio.file.Path;

/** Source-tree paths of sidecar resources, for source-targeted saves. */
public final class CarriageContentsVariantBlocks {

    private CarriageContentsVariantBlocks() {}

    /**
     * {@code relativeResourcePath} under {@code sourceRoot} in the developer's source tree (the
     * {@link EditorSave#SOURCE_TREE_PROPERTY} setting); without the setting, relative to the working
     * folder, as a development run starts in the project folder.
     */
    public static Path sourceTreePath(String sourceRoot, String relativeResourcePath) {
        return EditorSave.sourceTree().orElse(Path.of("")).resolve(sourceRoot).resolve(relativeResourcePath);
    }
}
