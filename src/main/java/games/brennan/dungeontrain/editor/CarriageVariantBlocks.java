package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriageVariant;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

/** The block-variant sidecars of carriage variants, beside their templates, through {@link VariantSidecarStore}. */
public final class CarriageVariantBlocks {

    /** One flagged cell: its plot-local position, its alternative block states and its lock id (0: none). */
    public record Entry(BlockPos localPos, List<VariantState> states, int lockId) {}

    /** Where a carriage variant's sidecar lives. */
    record CarriageAddress(String id) implements VariantAddress {
        @Override public String cacheKey() { return BlockVariantPlot.carriageKey(id); }
        @Override public String contextId() { return id; }
        @Override public String userSubdir() { return CarriageTemplateStore.SUBDIR; }
        @Override public String fileName() { return id + WholeVariantBlocks.EXT; }
        @Override public Path userPath() { return UserContentPaths.dir(userSubdir()).resolve(fileName()); }
        /**
         * Class-path name with a leading slash. Variant id "standard" gives
         * "/data/dungeontrain/templates/carriages/standard" followed by the sidecar extension.
         */
        @Override public String bundledResource() { return "/" + TemplateFiles.BUNDLED_ROOT + userSubdir() + "/" + fileName(); }

        @Override
        public Path sourcePath() {
            // substring(1) drops the leading slash, so the path resolves relative to
            // src/main/resources.
            return CarriageContentsVariantBlocks.sourceTreePath("src/main/resources", bundledResource().substring(1));
        }
    }

    private CarriageVariantBlocks() {}

    /** The (cached) sidecar of {@code variant} for its plot box. */
    public static VariantDoc loadFor(CarriageVariant variant, CarriageDims plotDims) {
        // The plot box is given as length, height, width, which are the X, Y, Z extents.
        return VariantSidecarStore.loadFor(new CarriageAddress(variant.id()),
            new Vec3i(plotDims.length(), plotDims.height(), plotDims.width()));
    }

    public static void invalidate(String variantId) {
        VariantSidecarStore.invalidate(new CarriageAddress(variantId));
    }
}
