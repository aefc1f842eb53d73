/*
 * Saves and loads carriage variant templates through TemplateFiles in the carriages folder, keyed
 * by variant id. The user copy and the source-tree copy use the same name, and load prefers the
 * user copy over the bundled one.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageVariant;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Carriage variant templates, one file per variant id. */
public final class CarriageTemplateStore {

    /** The folder of carriage templates and sidecars. */
    public static final String SUBDIR = "carriages";

    private CarriageTemplateStore() {}

    public static void save(CarriageVariant variant, StructureTemplate template) throws IOException {
        TemplateFiles.save(SUBDIR, variant.id(), template);
    }

    public static void saveToSource(CarriageVariant variant, StructureTemplate template) throws IOException {
        TemplateFiles.saveToSource(SUBDIR, variant.id(), template);
    }

    /**
     * Empty when there is neither a user nor a bundled copy, or when the file is unreadable.
     */
    public static Optional<StructureTemplate> load(Level level, CarriageVariant variant) {
        return TemplateFiles.load(level, SUBDIR, variant.id());
    }
}
