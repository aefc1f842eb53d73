package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.player.ServerLiveStatus;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/** The server side of the live feed where moderation ends a player's stream. */
public final class LiveFeedEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    private LiveFeedEvents() {}

    /** The caller tells the player why. */
    public static void endStreamForModeration(ServerPlayer player) {
        // Logs only when setLive returns true.
        if (ServerLiveStatus.setLive(player, false)) {
            LOGGER.info("[DungeonTrain] live feed: ended {}'s stream for moderation", player.getGameProfile().getName());
        }
    }

    /** Ends the stream and tells the player, with the ban line or the removal line. */
    public static void endForModeration(ServerPlayer player, boolean banned) {
        // The stream is ended first. The message is sent whether or not the player was live.
        endStreamForModeration(player);
        player.sendSystemMessage(banned
            ? LiveModeration.bannedBurnLine(player)
            : Component.translatable("chat.dungeontrain.live.removed").withStyle(ChatFormatting.RED));
    }
}
