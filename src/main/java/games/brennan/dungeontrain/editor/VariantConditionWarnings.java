package games.brennan.dungeontrain.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Checks a just-saved carriage sidecar and tells the player about variant conditions that cannot work. */
public final class VariantConditionWarnings {

    private VariantConditionWarnings() {}

    /** Warns about each lock group of a single cell: it locks nothing, so a cell was almost surely missed. */
    public static void afterSave(ServerPlayer player, String variantId, List<CarriageVariantBlocks.Entry> entries,
                                 ToIntFunction<BlockPos> lockIdAt) {
        // A TreeMap, so warnings come in ascending lock-id order.
        Map<Integer, List<BlockPos>> byLock = new TreeMap<>();
        for (CarriageVariantBlocks.Entry e : entries) {
            int lock = lockIdAt.applyAsInt(e.localPos());
            // Lock 0 means unlocked and is never grouped.
            if (lock > 0) byLock.computeIfAbsent(lock, k -> new ArrayList<>()).add(e.localPos());
        }
        byLock.forEach((lock, cells) -> {
            // Groups of two or more cells pass. A lone cell is reported with its local x y z.
            if (cells.size() == 1) {
                BlockPos p = cells.get(0);
                player.sendSystemMessage(Component.translatable("dungeontrain.editor.variants.lone_lock",
                    variantId, lock, p.getX() + " " + p.getY() + " " + p.getZ()));
            }
        });
    }
}
