/*
 * Saves and loads a carriage group's structure template through TemplateFiles. The file is named
 * by the group's id and lives in the GROUP whole kind's user folder, so all groups share one
 * folder.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Carriage-group templates, one file per id, in the kind's folder. */
public final class CarriageGroupTemplateStore {

    private CarriageGroupTemplateStore() {}

    public static void save(CarriageGroup group, StructureTemplate template) throws IOException {
        TemplateFiles.save(WholeKind.GROUP.userSubdir(), group.id(), template);
    }

    /**
     * Uses the same folder and id as save, but writes into src/main/resources of the source tree
     * instead of the user folder.
     */
    public static void saveToSource(CarriageGroup group, StructureTemplate template) throws IOException {
        TemplateFiles.saveToSource(WholeKind.GROUP.userSubdir(), group.id(), template);
    }

    public static Optional<StructureTemplate> load(Level level, CarriageGroup group) {
        return TemplateFiles.load(level, WholeKind.GROUP.userSubdir(), group.id());
    }
}
