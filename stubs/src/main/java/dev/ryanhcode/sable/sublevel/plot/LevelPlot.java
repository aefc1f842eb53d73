// Stand-in for Sable's LevelPlot: the square of a level's shipyard chunks a sub-level's blocks live in.
package dev.ryanhcode.sable.sublevel.plot;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** {@code size x size} chunks from {@code min}, every height, and which of its cells hold blocks. */
public class LevelPlot {
    private final ServerLevel level;
    private final ChunkPos min;
    private final int size;
    private final Set<BlockPos> solid = new HashSet<>();

    public LevelPlot(ServerLevel level, ChunkPos min, int size) {
        this.level = level;
        this.min = min;
        this.size = size;
    }

    public ServerLevel getLevel() { return level; }

    public boolean contains(ChunkPos chunk) {
        return chunk.x >= min.x && chunk.x < min.x + size && chunk.z >= min.z && chunk.z < min.z + size;
    }

    public boolean contains(BlockPos pos) { return contains(new ChunkPos(pos)); }

    /** The plot's corner block at y 0, where a sub-level's local origin sits. */
    public BlockPos getOrigin() { return new BlockPos(min.getMinBlockX(), 0, min.getMinBlockZ()); }

    public void track(BlockPos pos, boolean filled) {
        if (filled) {
            solid.add(pos.immutable());
        } else {
            solid.remove(pos);
        }
    }

    public Set<BlockPos> solidCells() { return solid; }
}
