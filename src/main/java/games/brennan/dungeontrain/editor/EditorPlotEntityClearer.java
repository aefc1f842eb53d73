/*
 * Discards each non-player entity whose block position falls inside a plot box, so a restamp
 * starts without leftover mobs or items.
 */
package games.brennan.dungeontrain.editor;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Clears leftovers (mobs, items) from a plot before it is restamped; players stay. */
public final class EditorPlotEntityClearer {

    private EditorPlotEntityClearer() {}

    public static void discardNonPlayersIn(ServerLevel level, BlockPos from, Vec3i size) {
        // Iterates over a copy, because discarding entities while walking the level's live list
        // would change that list mid-loop.
        for (Entity e : List.copyOf(level.getEntities())) {
            if (!(e instanceof Player) && EditorPlotBox.contains(e.blockPosition(), from, size)) e.discard();
        }
    }
}
