/*
 * Checks whether a player has finished a given advancement and sends a line to that player, the
 * two steps the hints need.
 */
package games.brennan.dungeontrain.compat.photo;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Hints toward the selfie challenges and the other photo advancements. */
final class SelfieChallengeHints {
    private SelfieChallengeHints() {}

    static boolean isEarned(ServerPlayer player, ResourceLocation advancementId) {
        MinecraftServer server = player.getServer();
        // A player with no server, or an id the server does not know, counts as not earned instead
        // of failing.
        AdvancementHolder holder = server == null ? null : server.getAdvancements().get(advancementId);
        return holder != null && player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    static void tell(ServerPlayer player, Component line) {
        player.sendSystemMessage(line);
    }
}
