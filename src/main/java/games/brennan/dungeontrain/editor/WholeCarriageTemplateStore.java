/*
 * Saves and loads whole-room templates by passing the room's id and WholeKind.ROOM's user folder
 * to TemplateFiles. save writes the user copy and saveToSource writes the source-tree copy. load
 * reads by the same folder and id, so both save paths and the read agree on where each room's file
 * is found.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Whole-room templates, one file per id, in the kind's folder. */
public final class WholeCarriageTemplateStore {

    private WholeCarriageTemplateStore() {}

    public static void save(WholeCarriage wc, StructureTemplate template) throws IOException {
        TemplateFiles.save(WholeKind.ROOM.userSubdir(), wc.id(), template);
    }

    public static void saveToSource(WholeCarriage wc, StructureTemplate template) throws IOException {
        TemplateFiles.saveToSource(WholeKind.ROOM.userSubdir(), wc.id(), template);
    }

    public static Optional<StructureTemplate> load(Level level, WholeCarriage wc) {
        return TemplateFiles.load(level, WholeKind.ROOM.userSubdir(), wc.id());
    }
}
