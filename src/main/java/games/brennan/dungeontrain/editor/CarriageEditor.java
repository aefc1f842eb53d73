package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.TemplateDecor;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Carriage plots: one per registered variant, in registry order along the first row. */
public final class CarriageEditor {

    private CarriageEditor() {}

    /** The plot origin of {@code variant}, or null when it is not registered. */
    public static @Nullable BlockPos plotOrigin(CarriageVariant variant, CarriageDims dims) {
        // Lookup uses the variant's equals; the index decides the plot's place in the row.
        int index = CarriageVariantRegistry.allVariants().indexOf(variant);
        // Row 0, slot index, spaced by each plot's length.
        return index < 0 ? null : EditorPlotBox.rowSlot(0, index, plotDims(variant, dims).length(), dims);
    }

    /** The plot box of {@code variant}: every variant is built at the world's carriage size. */
    public static CarriageDims plotDims(CarriageVariant variant, CarriageDims dims) {
        // The variant is not consulted, so every plot is the same size.
        return dims;
    }

    /** Captures the box {@code plotDims} at {@code origin}; air is left out. */
    public static StructureTemplate captureTemplate(ServerLevel level, BlockPos origin, CarriageDims plotDims) {
        // Length runs along x, height along y and width along z.
        Vec3i size = new Vec3i(plotDims.length(), plotDims.height(), plotDims.width());
        return TemplateDecor.capture(level, origin, size, Blocks.AIR);
    }
}
