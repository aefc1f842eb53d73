/*
 * Places whole-room and half models from their own template stores, falling back to the shared
 * plank shell, and captures a region back into a template. Rooms fall back at the full carriage
 * dims; halves fall back at the size the half store derives from them.
 */
package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.editor.CarriageEditor;
import games.brennan.dungeontrain.editor.WholeCarriageTemplateStore;
import games.brennan.dungeontrain.editor.WholeHalfTemplateStore;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Stamps whole rooms and halves (their saved template, else the plain shell) and captures them back. */
public final class WholeCarriagePlacer {

    private WholeCarriagePlacer() {}

    public static void placeAt(ServerLevel level, BlockPos origin, WholeCarriage wc, CarriageDims dims) {
        WholeCarriageTemplateStore.load(level, wc).ifPresentOrElse(
            t -> t.placeInWorld(level, origin, false, 3),
            () -> CarriagePlacer.stampShell(level, origin, dims));
    }

    public static void placeHalfAt(ServerLevel level, BlockPos origin, WholeCarriage half, CarriageDims dims) {
        // The fallback shell uses the size the half store derives from dims, not dims itself.
        WholeHalfTemplateStore.load(level, half).ifPresentOrElse(
            t -> t.placeInWorld(level, origin, false, 3),
            () -> CarriagePlacer.stampShell(level, origin, WholeHalfTemplateStore.halfDims(dims)));
    }

    /**
     * Captures exactly the box it is given; unlike the group placer, it does not widen the box.
     */
    public static StructureTemplate captureTemplate(ServerLevel level, BlockPos origin, CarriageDims box) {
        return CarriageEditor.captureTemplate(level, origin, box);
    }
}
