package games.brennan.dungeontrain.train;

import java.util.function.BooleanSupplier;

/**
 * Marks that the block changes made on this thread come from a mob breaking a block, so a shared
 * carriage can hold them back. Scopes nest.
 */
public final class MobBreakContext {
    /**
     * The mutable slot is per thread, so a break on one thread is not seen by another.
     */
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private MobBreakContext() {}

    public static boolean run(BooleanSupplier breaking) {
        int[] depth = DEPTH.get();
        depth[0]++;
        try {
            return breaking.getAsBoolean();
        } finally {
            // Restores the depth even if breaking throws, so later changes are not taken for mob
            // breaks.
            depth[0]--;
        }
    }

    public static boolean isActive() {
        // True inside any nesting level.
        return DEPTH.get()[0] > 0;
    }
}
