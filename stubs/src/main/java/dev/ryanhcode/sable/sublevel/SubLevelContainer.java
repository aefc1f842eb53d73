// Stand-in for Sable's sub-level container: a level's sub-levels and the shipyard plots it hands them.
package dev.ryanhcode.sable.sublevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import org.joml.Vector3dc;

/** The sub-levels of one level, their plots in a row along x from the shipyard's first chunk. */
public final class SubLevelContainer {
    /** First shipyard chunk on both axes (about a million blocks out). */
    public static final int SHIPYARD_CHUNK = 1 << 16;
    public static final int PLOT_CHUNKS = 4;

    private static final Map<ServerLevel, SubLevelContainer> BY_LEVEL = new WeakHashMap<>();

    private final ServerLevel level;
    private final List<ServerSubLevel> subLevels = new ArrayList<>();
    private int plotsHanded;

    private SubLevelContainer(ServerLevel level) {
        this.level = level;
    }

    public static synchronized SubLevelContainer get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, SubLevelContainer::new);
    }

    /** A new sub-level in a fresh plot, its plot origin placed at {@code position} in the world. */
    public ServerSubLevel allocateNewSubLevel(Vector3dc position) {
        ChunkPos min = new ChunkPos(SHIPYARD_CHUNK + PLOT_CHUNKS * plotsHanded++, SHIPYARD_CHUNK);
        ServerSubLevel subLevel = new ServerSubLevel(new LevelPlot(level, min, PLOT_CHUNKS), position);
        subLevels.add(subLevel);
        return subLevel;
    }

    public List<ServerSubLevel> getAllSubLevels() { return subLevels; }

    public ServerSubLevel owning(ChunkPos chunk) {
        return subLevels.stream().filter(s -> s.getPlot().contains(chunk)).findFirst().orElse(null);
    }
}
