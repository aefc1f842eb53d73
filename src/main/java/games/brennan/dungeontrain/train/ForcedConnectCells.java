package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;

/** Carriage cells stamped with forced connections (fences, panes, walls), per sub-level in plot coordinates. */
public final class ForcedConnectCells {
    /**
     * One store for all sub-levels, keyed by sub-level id.
     */
    private static final SubLevelCells FORCED = new SubLevelCells();

    private ForcedConnectCells() {}

    public static void force(ServerSubLevel subLevel, BlockPos plotPos) {
        // Forcing a cell twice keeps a single entry.
        FORCED.add(subLevel, plotPos);
    }

    public static boolean isForced(ServerSubLevel subLevel, BlockPos plotPos) {
        return FORCED.contains(subLevel, plotPos);
    }

    /** Another block at a forced cell no longer carries the stamped connection; a property toggle keeps it. */
    public static void onBlockChanged(ServerSubLevel subLevel, int localX, int y, int localZ, boolean structural) {
        // Only a structural change clears the mark; a non-structural one leaves it in place.
        FORCED.onBlockChanged(subLevel, localX, y, localZ, structural);
    }
}
