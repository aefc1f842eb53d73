// Stand-in for Sable's SableCommonEvents: Sable's handler for block changes inside sub-level plots.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import org.joml.Vector3d;

/** Common (both sides) Sable event handling. */
public class SableCommonEvents {
    /** The owning sub-level records the cell; its rotation point follows the centre of its blocks. */
    public static void handleBlockChange(ServerLevel level, LevelChunk chunk, int x, int y, int z,
                                         BlockState oldState, BlockState newState) {
        ServerSubLevel subLevel = SubLevelContainer.get(level).owning(chunk.getPos());
        // One exit, so a hook at the method's tail runs after every change handled here.
        if (subLevel != null) {
            subLevel.getPlot().track(new BlockPos(x, y, z), !newState.isAir());
            if (!subLevel.getPlot().solidCells().isEmpty()) {
                Vector3d centre = new Vector3d();
                for (BlockPos cell : subLevel.getPlot().solidCells()) {
                    centre.add(cell.getX() + 0.5, cell.getY() + 0.5, cell.getZ() + 0.5);
                }
                subLevel.setRotationPoint(centre.div(subLevel.getPlot().solidCells().size()));
            }
        }
    }
}
