package games.brennan.dungeontrain.train;

import java.util.function.BooleanSupplier;

/**
 * Marks bonemeal growth in progress on this thread, so block changes it makes on a carriage are
 * recorded as player-placed. Scopes nest.
 */
public final class GrowthContext {
    /**
     * A one-slot array per thread lets the counter change without calling set on the ThreadLocal.
     */
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private GrowthContext() {}

    public static boolean run(BooleanSupplier growth) {
        int[] depth = DEPTH.get();
        depth[0]++;
        try {
            return growth.getAsBoolean();
        } finally {
            // Runs in finally, so a throwing growth cannot leave the flag stuck on.
            depth[0]--;
        }
    }

    public static boolean isActive() {
        // True at any nesting depth, not just the outermost scope.
        return DEPTH.get()[0] > 0;
    }
}
