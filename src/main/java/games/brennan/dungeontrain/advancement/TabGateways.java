package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

/** A tab opens through its root (gateway), which an advancement granted out of order can leave unearned. */
public final class TabGateways {
    private TabGateways() {}

    /** Earns the gateway of every mod tab in which the player holds a done advancement. */
    public static void sync(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) {
            return;
        }
        ServerAdvancementManager manager = server.getAdvancements();
        PlayerAdvancements advancements = player.getAdvancements();
        for (AdvancementHolder holder : manager.getAllAdvancements()) {
            // Roots themselves are skipped, as are other namespaces and advancements not yet done.
            if (!DungeonTrain.MOD_ID.equals(holder.id().getNamespace()) || holder.value().parent().isEmpty()
                    || !advancements.getOrStartProgress(holder).isDone()) {
                continue;
            }
            AdvancementHolder gateway = rootOf(manager, holder);
            if (!advancements.getOrStartProgress(gateway).isDone()) {
                // Every criterion of the root is awarded, so the root completes whatever its
                // requirements are.
                gateway.value().criteria().keySet().forEach(c -> advancements.award(gateway, c));
            }
        }
    }

    /**
     * Follows parents to the top. If the manager no longer holds a parent id, the current holder
     * counts as the root.
     */
    private static AdvancementHolder rootOf(ServerAdvancementManager manager, AdvancementHolder holder) {
        AdvancementHolder parent = holder.value().parent().map(manager::get).orElse(null);
        return parent == null ? holder : rootOf(manager, parent);
    }
}
