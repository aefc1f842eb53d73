package games.brennan.dungeontrain.ship.sable;

/** Marks a worldgen force (plots filled in bulk) on this thread, skipping Sable's per-block handling. Scopes nest. */
public final class WorldgenForceGuard {
    /**
     * A one-slot array lets the count change in place without boxing.
     */
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private WorldgenForceGuard() {}

    public static void run(Runnable force) {
        int[] depth = DEPTH.get();
        depth[0]++;
        try {
            force.run();
        } finally {
            // Decrementing in finally keeps a throwing force from leaving isActive true on this
            // thread.
            depth[0]--;
        }
    }

    public static boolean isActive() {
        return DEPTH.get()[0] > 0;
    }
}
