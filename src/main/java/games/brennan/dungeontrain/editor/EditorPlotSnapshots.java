package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

/** Each plot's non-air blocks as last stamped or saved, by snapshot key: what edits are compared against. */
public final class EditorPlotSnapshots {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, Map<BlockPos, BlockState>> SNAPSHOTS = new ConcurrentHashMap<>();
    /** Keys of the plots with variant edits noted since their snapshot was taken or dropped. */
    private static final Set<String> EDITED = ConcurrentHashMap.newKeySet();

    private EditorPlotSnapshots() {}

    /**
     * Replaces the key's snapshot with the box's non-air cells by local position. It also clears
     * the key's edited mark.
     */
    public static void capture(String snapshotKey, ServerLevel level, BlockPos origin, int sizeX, int sizeY, int sizeZ) {
        Map<BlockPos, BlockState> cells = new HashMap<>();
        for (int x = 0; x < sizeX; x++)
            for (int y = 0; y < sizeY; y++)
                for (int z = 0; z < sizeZ; z++) {
                    BlockState s = level.getBlockState(origin.offset(x, y, z));
                    if (!s.isAir()) cells.put(new BlockPos(x, y, z), s);
                }
        // An immutable copy, so callers of get cannot change the snapshot.
        SNAPSHOTS.put(snapshotKey, Map.copyOf(cells));
        EDITED.remove(snapshotKey);
    }

    public static void clear(String snapshotKey) {
        SNAPSHOTS.remove(snapshotKey);
        EDITED.remove(snapshotKey);
    }

    public static Optional<Map<BlockPos, BlockState>> get(String snapshotKey) {
        return Optional.ofNullable(SNAPSHOTS.get(snapshotKey));
    }

    /**
     * A null localPos stands for an edit to the whole plot; only the log line differs.
     */
    public static void noteEdit(String snapshotKey, @Nullable BlockPos localPos) {
        EDITED.add(snapshotKey);
        LOGGER.debug("[DungeonTrain] Variant edit in {} at {}", snapshotKey, localPos == null ? "the whole plot" : localPos);
    }

    /** Whether a variant edit was noted since the plot's snapshot was taken or dropped. */
    public static boolean isEdited(String snapshotKey) {
        return EDITED.contains(snapshotKey);
    }
}
