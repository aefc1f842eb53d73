package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;

/** Carriage blocks placed (or grown) by players, per sub-level in plot coordinates; mobs dig them more readily. */
public final class PlayerPlacedTrainBlocks {
    /**
     * One store for all sub-levels, keyed by sub-level id.
     */
    private static final SubLevelCells PLACED = new SubLevelCells();

    private PlayerPlacedTrainBlocks() {}

    public static void mark(ServerSubLevel subLevel, BlockPos plotPos) {
        // Marking a cell again keeps a single entry.
        PLACED.add(subLevel, plotPos);
    }

    public static boolean isPlayerPlaced(ServerSubLevel subLevel, BlockPos plotPos) {
        return PLACED.contains(subLevel, plotPos);
    }

    /** A structural change replaces the placed block, so its mark goes; a property toggle keeps it. */
    public static void onBlockChanged(ServerSubLevel subLevel, int localX, int y, int localZ, boolean structural) {
        // This is the same rule as forced cells: a block swap removes the mark.
        PLACED.onBlockChanged(subLevel, localX, y, localZ, structural);
    }
}
