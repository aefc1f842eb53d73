package games.brennan.dungeontrain.editor;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Puts a player onto a freshly stamped plot, on top of it or at a seat inside. */
public final class EditorPlotArrival {

    public enum Inside {
        /** In the plot's front door, or on the middle of its floor when it has none. */
        FRONT_DOOR
    }

    /** Yaw facing +X, along the plot rows. */
    private static final float FACING_ALONG_ROW = -90f;

    private EditorPlotArrival() {}

    public static @Nullable BlockPos firstOrNull(List<BlockPos> cells) {
        return cells.isEmpty() ? null : cells.get(0);
    }

    /** Teleports {@code player} onto the plot: standing on its top middle, or at the {@code inside} seat. */
    public static void land(ServerPlayer player, ServerLevel level, BlockPos origin, Vec3i size, boolean onTop,
                            Inside inside, @Nullable BlockPos door) {
        // On top means the cell above the top layer at the X/Z middle: a 9x5x7 box gives offset
        // (4,5,3). Inside with no door means one cell above the floor's middle.
        BlockPos seat = onTop ? origin.offset(size.getX() / 2, size.getY(), size.getZ() / 2) : switch (inside) {
            case FRONT_DOOR -> door != null ? door : origin.offset(size.getX() / 2, 1, size.getZ() / 2);
        };
        // Adding 0.5 centres the player in the cell, and pitch 0 looks level.
        player.teleportTo(level, seat.getX() + 0.5, seat.getY(), seat.getZ() + 0.5, FACING_ALONG_ROW, 0f);
    }
}
