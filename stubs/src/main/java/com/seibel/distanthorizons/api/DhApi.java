// Stand-in for Distant Horizons' API (far terrain drawn as LOD chunks): the hooks the mod registers.
package com.seibel.distanthorizons.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

/** Conditions other mods hand Distant Horizons. */
public final class DhApi {
    private static final List<BooleanSupplier> RENDER_SUPPRESSORS = new CopyOnWriteArrayList<>();
    private static final List<BooleanSupplier> GENERATION_HOLDS = new CopyOnWriteArrayList<>();
    private static final List<Predicate<BlockPos>> HIDDEN_BLOCKS = new CopyOnWriteArrayList<>();

    private DhApi() {}

    /** DH skips drawing its LODs while {@code condition} holds. */
    public static void suppressRenderingWhile(BooleanSupplier condition) { RENDER_SUPPRESSORS.add(condition); }

    /** DH's background LOD generation waits while {@code condition} holds. */
    public static void pauseGenerationWhile(BooleanSupplier condition) { GENERATION_HOLDS.add(condition); }

    /** DH leaves the blocks at positions matching {@code filter} out of its LODs. */
    public static void hideBlocksWhere(Predicate<BlockPos> filter) { HIDDEN_BLOCKS.add(filter); }

    public static boolean renderingEnabled() { return RENDER_SUPPRESSORS.stream().noneMatch(BooleanSupplier::getAsBoolean); }

    public static boolean generationPaused() { return GENERATION_HOLDS.stream().anyMatch(BooleanSupplier::getAsBoolean); }

    public static boolean isHidden(BlockPos pos) { return HIDDEN_BLOCKS.stream().anyMatch(f -> f.test(pos)); }
}
