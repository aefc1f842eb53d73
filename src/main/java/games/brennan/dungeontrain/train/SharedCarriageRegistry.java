package games.brennan.dungeontrain.train;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;

/**
 * Shared carriages: instances kept in step with their design, each a box of plot cells on a sub-level.
 * Mob breaks are held back until the instance is edited this session, so mobs alone do not rewrite a design.
 */
public final class SharedCarriageRegistry {
    /**
     * Per-sub-level lists are copy-on-write, so resolve can iterate without a lock while others
     * register.
     */
    private static final Map<UUID, List<Instance>> BY_SUB_LEVEL = new ConcurrentHashMap<>();

    private SharedCarriageRegistry() {}

    /** Registers an instance covering the plot cells {@code min..max} (inclusive) of the sub-level. */
    public static Instance register(UUID subLevelId, BlockPos min, BlockPos max, boolean onRelay) {
        Instance instance = new Instance(min, max, onRelay);
        // There is no overlap check; where boxes overlap, resolve returns the one registered
        // first.
        BY_SUB_LEVEL.computeIfAbsent(subLevelId, id -> new CopyOnWriteArrayList<>()).add(instance);
        return instance;
    }

    public static boolean hasSubLevel(UUID subLevelId) {
        // Stays true once an instance is registered, because this class never removes a sub-level.
        return BY_SUB_LEVEL.containsKey(subLevelId);
    }

    /** The instance on the sub-level whose box holds the cell, or null. */
    public static Instance resolve(UUID subLevelId, int localX, int y, int localZ) {
        // An unknown sub-level gives an empty list, so the answer is null.
        for (Instance instance : BY_SUB_LEVEL.getOrDefault(subLevelId, List.of())) {
            if (instance.contains(localX, y, localZ)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * One registered box. Its flags are volatile, and its cell sets are guarded by the instance's
     * own lock.
     */
    public static final class Instance {
        private final BlockPos min;
        private final BlockPos max;
        private final boolean onRelay;
        private final Set<BlockPos> queued = new LinkedHashSet<>();
        private final Set<BlockPos> heldMobBreaks = new LinkedHashSet<>();
        private volatile boolean culled;
        private volatile boolean editedThisSession;

        private Instance(BlockPos min, BlockPos max, boolean onRelay) {
            this.min = min;
            this.max = max;
            this.onRelay = onRelay;
        }

        boolean contains(int x, int y, int z) {
            // Both corners are inclusive, so a min equal to max covers one cell.
            return x >= min.getX() && x <= max.getX() && y >= min.getY() && y <= max.getY()
                    && z >= min.getZ() && z <= max.getZ();
        }

        /** Culled instances are out of play (too far from the player) and ignore edits. */
        public boolean isCulled() { return culled; }

        public void setCulled(boolean culled) { this.culled = culled; }

        public boolean isOnRelay() { return onRelay; }

        public boolean isBlockEditedThisSession() { return editedThisSession; }

        /**
         * This class never clears the flag, so it holds for the rest of the session.
         */
        public void markBlockEdited() { editedThisSession = true; }

        /**
         * The sets keep first-insert order and drop repeats, so a cell is queued at most once.
         */
        public synchronized void enqueue(BlockPos cell) { queued.add(cell); }

        public synchronized void holdMobBreak(BlockPos cell) { heldMobBreaks.add(cell); }

        /**
         * Returns a snapshot, so the caller can iterate while other threads keep enqueuing.
         */
        public synchronized List<BlockPos> queued() { return List.copyOf(queued); }

        public synchronized List<BlockPos> heldMobBreaks() { return List.copyOf(heldMobBreaks); }
    }
}
