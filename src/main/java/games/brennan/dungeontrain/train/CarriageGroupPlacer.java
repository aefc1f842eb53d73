/*
 * Treats a group of carriages as one box stretched along X. Erasing and capturing use that widened
 * box. Placing uses the group's saved template, or falls back to one plain shell per carriage when
 * none is saved.
 */
package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.CarriageEditor;
import games.brennan.dungeontrain.editor.CarriageGroupTemplateStore;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Places, erases and captures a carriage group: {@code groupSize} carriages end to end along X. */
public final class CarriageGroupPlacer {

    private CarriageGroupPlacer() {}

    /**
     * Only the length scales. For example, dims 9×7×5 with a groupSize of 3 give a 27×7×5 box, and
     * a groupSize of 0 gives a zero-length box.
     */
    public static CarriageDims box(CarriageDims dims, int groupSize) {
        return new CarriageDims(dims.length() * groupSize, dims.height(), dims.width());
    }

    public static void eraseAt(ServerLevel level, BlockPos origin, CarriageDims dims, int groupSize) {
        CarriagePlacer.eraseAt(level, origin, box(dims, groupSize));
    }

    /** Places the group's saved template, else one plain shell per carriage. */
    public static void placeAt(ServerLevel level, BlockPos origin, CarriageGroup group, CarriageDims dims, int groupSize) {
        CarriageGroupTemplateStore.load(level, group).ifPresentOrElse(
            t -> t.placeInWorld(level, origin, false, 3),
            () -> {
                for (int i = 0; i < groupSize; i++) {
                    // Shell i starts i carriage lengths along X. With length 9 and three
                    // carriages, the shells start at x 0, 9 and 18 and share no cells.
                    CarriagePlacer.stampShell(level, origin.offset(i * dims.length(), 0, 0), dims);
                }
            });
    }

    public static StructureTemplate captureTemplate(ServerLevel level, BlockPos origin, CarriageDims dims, int groupSize) {
        // Captures the whole group box, not just one carriage, so the template covers every
        // carriage in the group.
        return CarriageEditor.captureTemplate(level, origin, box(dims, groupSize));
    }
}
