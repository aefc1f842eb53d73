package games.brennan.dungeontrain.ship.sable;

/**
 * Marks a worldgen force in progress on this thread: carriage plots filled in bulk while terrain is
 * forced, during which Sable's per-block change handling is skipped. Scopes nest.
 */
public final class WorldgenForceGuard {
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private WorldgenForceGuard() {}

    /** Runs {@code force} with the guard active. */
    public static void run(Runnable force) {
        int[] depth = DEPTH.get();
        depth[0]++;
        try {
            force.run();
        } finally {
            depth[0]--;
        }
    }

    public static boolean isActive() {
        return DEPTH.get()[0] > 0;
    }
}
