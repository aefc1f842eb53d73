/*
 * Computes a half carriage's shell size and saves and loads half templates through TemplateFiles
 * under WholeKind.HALF's folder, using the half's id. Both save paths and load name the same
 * folder and id, so a saved half is found again by the same WholeCarriage.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Half-carriage templates, one file per id, built in a shell half the carriage's length. */
public final class WholeHalfTemplateStore {

    private WholeHalfTemplateStore() {}

    /** Half the length (rounded up), full height and width. */
    public static CarriageDims halfDims(CarriageDims dims) {
        // Integer division rounds up for odd lengths: length 9 gives (9+1)/2 = 5, and length 8
        // gives 9/2 = 4.
        return new CarriageDims((dims.length() + 1) / 2, dims.height(), dims.width());
    }

    public static void save(WholeCarriage half, StructureTemplate template) throws IOException {
        TemplateFiles.save(WholeKind.HALF.userSubdir(), half.id(), template);
    }

    public static void saveToSource(WholeCarriage half, StructureTemplate template) throws IOException {
        TemplateFiles.saveToSource(WholeKind.HALF.userSubdir(), half.id(), template);
    }

    public static Optional<StructureTemplate> load(Level level, WholeCarriage half) {
        return TemplateFiles.load(level, WholeKind.HALF.userSubdir(), half.id());
    }
}
