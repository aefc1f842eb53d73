package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/** A set of plot cells per sub-level, keyed by the sub-level's id. */
final class SubLevelCells {
    /**
     * The sets come from ConcurrentHashMap, so adds and removes from different threads need no
     * outer lock.
     */
    private final Map<UUID, Set<BlockPos>> cells = new ConcurrentHashMap<>();

    void add(ServerSubLevel subLevel, BlockPos pos) {
        // Stores an immutable copy, because a mutable BlockPos passed in could change after it is
        // stored.
        cells.computeIfAbsent(subLevel.getUniqueId(), id -> ConcurrentHashMap.newKeySet()).add(pos.immutable());
    }

    boolean contains(ServerSubLevel subLevel, BlockPos pos) {
        Set<BlockPos> set = cells.get(subLevel.getUniqueId());
        // A sub-level that was never added answers false.
        return set != null && set.contains(pos);
    }

    /** A structural change (another block, not a property toggle) at a cell ends what was recorded there. */
    void onBlockChanged(ServerSubLevel subLevel, int x, int y, int z, boolean structural) {
        Set<BlockPos> set = cells.get(subLevel.getUniqueId());
        // A property toggle, or a sub-level with no set, leaves everything as it was.
        if (structural && set != null) {
            // BlockPos equality is by value, so a fresh position matches the stored copy.
            set.remove(new BlockPos(x, y, z));
        }
    }
}
