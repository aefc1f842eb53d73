package games.brennan.dungeontrain.portal;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/** Mirrors a carriage's edits into its portal twin's plot, so both sides of the portal show the same carriage. */
public final class PortalEditMirror {
    /**
     * One twin per carriage plot, one way only; linking the same carriage again replaces its twin.
     */
    private static final Map<LevelPlot, LevelPlot> TWINS = new ConcurrentHashMap<>();
    /** Set while a mirrored edit is written, so the twin's own change is not mirrored again. */
    private static final ThreadLocal<Boolean> MIRRORING = ThreadLocal.withInitial(() -> false);

    private PortalEditMirror() {}

    public static void link(LevelPlot carriage, LevelPlot twin) {
        TWINS.put(carriage, twin);
    }

    public static void onCarriageBlockChanged(ServerLevel level, LevelPlot plot, int localX, int y, int localZ,
                                              BlockState newState) {
        LevelPlot twin = TWINS.get(plot);
        // The MIRRORING check stops the twin's own change from being mirrored back when the twin
        // is linked too.
        if (twin == null || MIRRORING.get()) {
            return;
        }
        BlockPos from = plot.getOrigin();
        // Example: origins (100,64,200) and (500,64,200), an edit at (103,65,201) gives offset
        // (3,1,1), written at (503,65,201).
        BlockPos to = twin.getOrigin().offset(localX - from.getX(), y - from.getY(), localZ - from.getZ());
        MIRRORING.set(true);
        try {
            // Flag 3 both updates neighbours and sends the change to clients.
            level.setBlock(to, newState, 3);
        } finally {
            MIRRORING.set(false);
        }
    }
}
