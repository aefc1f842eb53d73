package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.moderation.LiveModerationScope;
import games.brennan.dungeontrain.moderation.LiveWordList;
import games.brennan.dungeontrain.moderation.PatternCensor;
import games.brennan.dungeontrain.moderation.TextCensor;
import games.brennan.dungeontrain.player.ServerLiveStatus;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ServerChatEvent;

/**
 * Live-mode chat policing — mutes, bad words and links. Every handler is wrapped in a
 * {@code try}/{@code catch (Throwable)} so a fault here never breaks chat. See
 * {@link LiveModeration}.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class LiveChatCensorEvents {

    private LiveChatCensorEvents() {}

    /** A muted player's message is cancelled, at highest priority, and the player is reminded. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMutedChat(ServerChatEvent event) {
        try {
            // Muted state is checked at highest priority so the message is cancelled before other
            // handlers change it.
            if (!LiveModeration.isMuted(event.getPlayer().getUUID())) {
                return;
            }
            event.setCanceled(true);
            LiveModeration.remindMuted(event.getPlayer());
        } catch (Throwable ignored) {
            // Faults in moderation are swallowed
        }
    }

    /** Bad words and links are masked in place, at lowest priority. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onServerChat(ServerChatEvent event) {
        try {
            MinecraftServer server = event.getPlayer().getServer();
            // With nobody live on the server, chat passes through unchanged.
            if (!LiveModerationScope.serverActive(ServerLiveStatus.isAnyoneLive(server))) {
                // Moderation is not active; leave the message as it is
                return;
            }
            String raw = event.getMessage().getString();
            TextCensor.Result r = TextCensor.censor(raw, LiveWordList.effective(), LiveWordList.mild());
            // Mask patterns such as links in the word-filtered text
            TextCensor.Result p = PatternCensor.censor(r.text());
            if (!r.changed() && !p.changed()) {
                // The message did not change; leave it as it is
                return;
            }
            // The styled message is replaced with plain literal text once either filter changes
            // it.
            event.setMessage(Component.literal(p.text()));
            if (!r.hits().isEmpty()) {
                // Strikes come only from word hits; a hidden link gets a warning but no strike.
                LiveModeration.strike(event.getPlayer(), "chat_server", r.hits(), raw);
            }
            if (p.changed()) {
                LiveModeration.warnLinkHidden(event.getPlayer());
            }
        } catch (Throwable ignored) {
            // Faults in the live-mode filter are swallowed
        }
    }
}
