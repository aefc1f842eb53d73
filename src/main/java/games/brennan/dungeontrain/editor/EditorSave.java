package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.template.SaveResult;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import org.slf4j.Logger;

/** The source-tree half of an editor save: the template, then the sidecars, into the developer's tree. */
public final class EditorSave {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Development setting: the project folder whose {@code src/main/resources} source saves write into. */
    public static final String SOURCE_TREE_PROPERTY = "dungeontrain.sourceTree";

    @FunctionalInterface
    public interface IoAction {
        void run() throws IOException;
    }

    private EditorSave() {}

    public static Optional<Path> sourceTree() {
        String dir = System.getProperty(SOURCE_TREE_PROPERTY);
        // An unset or blank property means there is no source tree.
        return dir == null || dir.isBlank() ? Optional.empty() : Optional.of(Path.of(dir));
    }

    /** Runs the two source writes in order (none without a source tree); a failed template write skips the sidecars. */
    public static SaveResult toSource(String label, IoAction persistToSource, IoAction sidecarsToSource) {
        // With no source tree nothing is written here. The user copy has already been saved by the
        // caller.
        if (sourceTree().isEmpty()) {
            return new SaveResult(SaveResult.Outcome.NO_SOURCE_TREE,
                label + ": saved; no source tree is set (-D" + SOURCE_TREE_PROPERTY + "), so no source copy");
        }
        // The template goes first. If it fails, the sidecars are not written, so they never run
        // ahead of their template.
        try {
            persistToSource.run();
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] {}: source template write failed: {}", label, e.toString());
            return new SaveResult(SaveResult.Outcome.TEMPLATE_FAILED, label + ": source template write failed: " + e.getMessage());
        }
        // If this fails, the new template is already in the source tree without its matching
        // sidecars.
        try {
            sidecarsToSource.run();
        } catch (IOException e) {
            LOGGER.warn("[DungeonTrain] {}: source sidecar write failed: {}", label, e.toString());
            return new SaveResult(SaveResult.Outcome.SIDECARS_FAILED, label + ": source sidecar write failed: " + e.getMessage());
        }
        return new SaveResult(SaveResult.Outcome.WRITTEN, label + ": saved to the source tree");
    }
}
