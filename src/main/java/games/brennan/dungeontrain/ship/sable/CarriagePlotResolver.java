/*
 * Asks the level's Sable sub-level container which server sub-level owns the given chunk, and
 * returns that container's answer unchanged.
 */
package games.brennan.dungeontrain.ship.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** Finds the sub-level whose plot holds a chunk. */
public final class CarriagePlotResolver {
    private CarriagePlotResolver() {}

    public static ServerSubLevel subLevelAt(ServerLevel level, ChunkPos chunk) {
        return SubLevelContainer.get(level).owning(chunk);
    }
}
