package games.brennan.dungeontrain.event;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.compat.vista.TvItems;
import games.brennan.dungeontrain.discord.WorldInfoReporter;
import games.brennan.dungeontrain.moderation.CompiledWords;
import games.brennan.dungeontrain.moderation.LiveModerationLadder;
import games.brennan.dungeontrain.moderation.LiveModerationScope;
import games.brennan.dungeontrain.moderation.LiveWordList;
import games.brennan.dungeontrain.moderation.TextCensor;
import games.brennan.dungeontrain.net.LiveModerationStrikePacket;
import games.brennan.dungeontrain.net.relay.LiveModerationClient;
import games.brennan.dungeontrain.net.relay.LiveWordListFetcher;
import games.brennan.dungeontrain.net.relay.RelayOutbox;
import games.brennan.dungeontrain.player.ServerLiveStatus;
import games.brennan.dungeontrain.util.PresenceLine;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Server half of the {@code /live} feed moderation. Caches the relay's
 * per-player verdicts, records debounced strikes and queues them to the
 * relay, and builds the player-facing mute, ban and appeal messages.
 *
 * <p>Verdicts are cached with the instant they arrived, so remaining mute
 * and ban time is worked out against that instant.</p>
 *
 * <p>State is emptied on server stop.</p>
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class LiveModeration {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Minimum gap between two recorded strikes for the same player. */
    static final long STRIKE_GAP_MS = 10_000L;

    private static final String KEY = "chat.dungeontrain.live.";

    /** A relay-issued verdict plus the instant it arrived. */
    record Cached(LiveModerationLadder.Verdict verdict, long receivedAtMs) {}

    /** uuid -> the verdict the relay last issued. */
    private static final Map<UUID, Cached> VERDICTS = new ConcurrentHashMap<>();

    private static final Map<UUID, Long> LAST_STRIKE_MS = new ConcurrentHashMap<>();

    private LiveModeration() {}

    /** Wires the relay's strike and appeal responses to their handlers. */
    public static void register() {
        // The paths must match the ones used with enqueue, since responses are routed to their
        // handlers by path.
        RelayOutbox.get().onResponse("/live/moderation/strike", LiveModeration::onStrikeResponse);
        RelayOutbox.get().onResponse("/live/moderation/appeal", LiveModeration::onAppealResponse);
    }

    /** {@code true} when the relay's cached verdict still forbids streaming at this instant. */
    public static boolean isBanned(UUID player) {
        Cached c = VERDICTS.get(player);
        // With no cached verdict this returns false, so a player counts as unbanned until the
        // relay has answered.
        return c != null && !c.verdict().mayStream(System.currentTimeMillis(), c.receivedAtMs());
    }

    /** Seconds left on the cached ban (0 when nothing is cached). */
    public static long banRemainingSec(UUID player) {
        Cached c = VERDICTS.get(player);
        return c == null ? 0 : c.verdict().remainingAt(System.currentTimeMillis(), c.receivedAtMs());
    }

    /** {@code true} while the relay's cached verdict still mutes the player. */
    public static boolean isMuted(UUID player) {
        return muteRemainingSec(player) > 0;
    }

    /** Seconds left on the cached mute (0 when not muted). */
    public static long muteRemainingSec(UUID player) {
        Cached c = VERDICTS.get(player);
        return c == null ? 0 : c.verdict().muteRemainingAt(System.currentTimeMillis(), c.receivedAtMs());
    }

    /** {@code true} while the player is muted or banned. */
    public static boolean isPenalised(UUID player) {
        return isMuted(player) || isBanned(player);
    }

    /** Caches a verdict for a player, received at {@code nowMs}. */
    static void apply(UUID player, LiveModerationLadder.Verdict v, long nowMs) {
        VERDICTS.put(player, new Cached(v, nowMs));
    }

    /** Makes sure the live word list gets fetched when the server starts. */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        LiveWordListFetcher.ensureFetched();
    }

    /** Asks the relay for the player's verdict at login. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refresh(player);
        }
    }

    /** Fetches the player's verdict from the relay and caches it. */
    public static void refresh(ServerPlayer player) {
        refresh(player, p -> {}, p -> {});
    }

    /**
     * As {@link #refresh(ServerPlayer)}, then runs {@code then} on the server
     * thread whether or not the relay answered.
     */
    public static void refresh(ServerPlayer player, Consumer<ServerPlayer> then) {
        refresh(player, then, then);
    }

    /**
     * As {@link #refresh(ServerPlayer)}, running {@code answered} on the server
     * thread once an answer is cached, or {@code missed} when the lookup fails.
     * Only one of them runs, and only if the player is still online.
     */
    public static void refresh(
        ServerPlayer player,
        Consumer<ServerPlayer> answered,
        Consumer<ServerPlayer> missed
    ) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        UUID uuid = player.getUUID();
        AtomicBoolean done = new AtomicBoolean();
        Consumer<Consumer<ServerPlayer>> finish = next -> {
            // compareAndSet lets only the first of the relay's answer or its failure go on, so a
            // lookup that reports both still runs just one of answered or missed.
            if (!done.compareAndSet(false, true)) return;
            // The player is looked up again by uuid because the relay can answer after a logout or
            // relog, and the old ServerPlayer object would then be stale; offline players get
            // neither callback.
            ServerPlayer online = server.getPlayerList().getPlayer(uuid);
            if (online != null) next.accept(online);
        };
        // The relay callbacks can arrive off the server thread, so both are posted to
        // server.execute before touching the cache or the player.
        LiveModerationClient.fetchStatus(uuid,
            v -> server.execute(() -> {
                // The arrival instant is taken on the server thread, so remaining mute and ban
                // times count from when the verdict was cached, not when it was requested.
                apply(uuid, v, System.currentTimeMillis());
                finish.accept(answered);
            }),
            () -> server.execute(() -> finish.accept(missed)));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the debounce stamps are dropped at logout. VERDICTS keeps the player's verdict, so
        // a mute or ban still holds after they relog.
        LAST_STRIKE_MS.remove(event.getEntity().getUUID());
        LAST_LINK_WARN_MS.remove(event.getEntity().getUUID());
        LAST_MUTE_REMINDER_MS.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        VERDICTS.clear();
        LAST_STRIKE_MS.clear();
        LAST_MUTE_REMINDER_MS.clear();
    }

    /** Per-player debounce for the link-hidden warning. */
    private static final Map<UUID, Long> LAST_LINK_WARN_MS = new ConcurrentHashMap<>();

    /** Gap between repeat link-hidden warnings to the same player. */
    static final long LINK_WARN_GAP_MS = 10_000L;

    /**
     * One-line warning when a link is hidden. Debounced per player: a repeat
     * inside {@link #LINK_WARN_GAP_MS} sends nothing.
     */
    public static void warnLinkHidden(ServerPlayer player) {
        long now = System.currentTimeMillis();
        Long last = LAST_LINK_WARN_MS.get(player.getUUID());
        // A repeat warning inside the gap is dropped without moving the stamp, so at most one
        // warning goes out per LINK_WARN_GAP_MS.
        if (last != null && now - last < LINK_WARN_GAP_MS) return;
        LAST_LINK_WARN_MS.put(player.getUUID(), now);
        player.sendSystemMessage(
            Component.translatable(KEY + "link_hidden").withStyle(ChatFormatting.GRAY)
        );
    }

    /**
     * Records a strike reported by the client. It only counts when
     * {@link LiveModerationScope#clientStrikeActive} allows it for the
     * server's live state and whether the player wears a TV.
     */
    public static void strikeFromClient(ServerPlayer player, LiveModerationStrikePacket.Source source,
                                        String text, List<String> hits) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        boolean wearingTv = TvItems.isTv(player.getItemBySlot(EquipmentSlot.HEAD));
        // Client-reported strikes count only in the scope allowed by the server's live state and
        // whether the player wears a TV on the head slot. Server-matched strikes through strike()
        // skip this check.
        if (!LiveModerationScope.clientStrikeActive(ServerLiveStatus.isAnyoneLive(server), wearingTv)) return;
        record(player, source.relayName(), hits, text);
    }

    /** Records a strike for text matched on the server. */
    public static void strike(ServerPlayer player, String source, List<String> hits, String text) {
        record(player, source, hits, text);
    }

    /** Strikes are skipped on cheated (free-play) runs, except in dev builds. */
    static boolean skipsStrikes(boolean devInstall, boolean unredeemedModifications) {
        // A strike is skipped only when the build is not a dev build and the run has unredeemed
        // modifications. Dev builds always record strikes.
        return !devInstall && unredeemedModifications;
    }

    /** Debounced per player: warns locally, then queues the strike for the relay. */
    private static void record(ServerPlayer player, String source, List<String> hits, String text) {
        if (skipsStrikes(DungeonTrain.isDevBuild(), RunIntegrity.isCheated(player))) return;
        long now = System.currentTimeMillis();
        UUID uuid = player.getUUID();
        Long last = LAST_STRIKE_MS.get(uuid);
        // Debounce: a second strike within STRIKE_GAP_MS of the last recorded one is dropped
        // entirely, with no warning, no log and no relay request. Only recorded strikes move the
        // stamp, so steady spam still records one strike every ten seconds.
        if (last != null && now - last < STRIKE_GAP_MS) return;
        LAST_STRIKE_MS.put(uuid, now);
        Cached c = VERDICTS.get(uuid);
        // This is a local estimate: the cached relay count plus this strike. With no cached
        // verdict the count starts at 1. The relay's answer in onStrikeResponse replaces it.
        int strikesAfter = (c == null ? 0 : c.verdict().strikes()) + 1;
        LiveWordList.Ladder ladder = LiveWordList.ladder();
        // a muted or banned player gets no strike warning
        Component line = isPenalised(uuid)
            ? null
            : warning(source, strikesAfter, ladder);
        if (line != null) player.sendSystemMessage(line);
        LOGGER.info("[DungeonTrain] live moderation: {} masked in {}'s {} (local strike {} of {})",
            hits.size(), player.getGameProfile().getName(), source, strikesAfter, ladder.removeAtStrike());
        // A failure to queue is only logged at debug level; the local warning has already been
        // sent and the debounce stamp stays set.
        try {
            RelayOutbox.get().enqueue("/live/moderation/strike",
                LiveModerationClient.strikeBody(uuid, player.getGameProfile().getName(), source, hits, text));
        } catch (Throwable t) {
            LOGGER.debug("[DungeonTrain] live moderation strike could not be queued: {}", t.toString());
        }
    }

    /**
     * The warning line for one strike, showing the local ladder position.
     * Null when this strike is the removal.
     */
    @Nullable
    static Component warning(String source, int strikesAfter,
                                     LiveWordList.Ladder ladder) {
        // Returns null on the strike the local ladder treats as removal, because the removal
        // itself tells the player.
        if (LiveModerationLadder.decideLocally(strikesAfter, ladder)
            == LiveModerationLadder.Action.REMOVE) {
            return null;
        }
        // book sources get their own wording
        boolean book = source != null && source.startsWith("book");
        // The shown count is capped at warningsBeforeRemoval, so the message never reads more
        // than, for example, "3 of 3".
        int shown = Math.min(strikesAfter, ladder.warningsBeforeRemoval());
        return Component.translatable(KEY + (book ? "censored_book" : "censored"),
                shown, ladder.warningsBeforeRemoval())
            .withStyle(ChatFormatting.RED);
    }

    /** Caches the relay's verdict from a strike response and acts on it for an online player. */
    static void onStrikeResponse(String requestBody, int status, String responseBody) {
        // Only 2xx answers carry a verdict. Any other status, and a body that fails to parse,
        // leaves the cached verdict as it was.
        if (status / 100 != 2) return;
        LiveModerationLadder.Verdict v = LiveModerationLadder.parse(responseBody);
        if (v == null) return;
        UUID player = LiveModerationClient.playerOf(requestBody);
        if (player == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        server.execute(() -> {
            try {
                apply(player, v, System.currentTimeMillis());
                ServerPlayer online = server.getPlayerList().getPlayer(player);
                // The verdict is cached before the online check, so an offline player's verdict
                // still applies from their next login.
                if (online == null) return; // verdict stays cached for the next login
                switch (v.action()) {
                    case MUTE -> {
                        // A mute may also end the current stream when the relay asks for it. The
                        // mute message is sent either way, with the evidence and the appeal hint.
                        if (v.endStream()) {
                            LiveFeedEvents.endStreamForModeration(online);
                        }
                        online.sendSystemMessage(mutedLine(online, true));
                    }
                    case REMOVE -> LiveFeedEvents.endForModeration(online, false);
                    case BAN -> {
                        LiveFeedEvents.endForModeration(online, true);
                        // A ban can also carry a mute. The mute line is then sent without
                        // evidence, since the ban message covers that.
                        if (isMuted(player)) {
                            online.sendSystemMessage(mutedLine(online, false));
                        }
                    }
                    default -> { }
                }
            } catch (Throwable t) {
                LOGGER.debug("[DungeonTrain] live moderation verdict could not be applied: {}", t.toString());
            }
        });
    }

    /**
     * The mute message with its length.
     *
     * @param withEvidence also cite the player's evidence and add the appeal hint
     */
    public static Component mutedLine(ServerPlayer player, boolean withEvidence) {
        MutableComponent out = muteLength(player, KEY + "muted", KEY + "muted_permanent");
        List<LiveModerationLadder.Evidence> evidence = withEvidence
            ? evidenceFor(player.getUUID())
            : List.of();
        if (!evidence.isEmpty()) {
            out.append("\n").append(Component.translatable(KEY + "muted_for")
                .withStyle(ChatFormatting.GRAY));
            out.append(evidenceLines(evidence));
        }
        if (withEvidence) {
            out.append("\n").append(Component.translatable(KEY + "appeal_hint")
                .withStyle(ChatFormatting.GRAY));
        }
        return out;
    }

    /** Per-player debounce for mute reminders. */
    private static final Map<UUID, Long> LAST_MUTE_REMINDER_MS = new ConcurrentHashMap<>();
    static final long MUTE_REMINDER_GAP_MS = 10_000L;

    /** Reminds a muted player of their mute, at most once per {@link #MUTE_REMINDER_GAP_MS}. */
    public static void remindMuted(ServerPlayer player) {
        long now = System.currentTimeMillis();
        Long last = LAST_MUTE_REMINDER_MS.get(player.getUUID());
        // Reminders inside the gap are dropped silently, and the stamp only moves when a reminder
        // is actually sent.
        if (last != null && now - last < MUTE_REMINDER_GAP_MS) return;
        LAST_MUTE_REMINDER_MS.put(player.getUUID(), now);
        player.sendSystemMessage(
            muteLength(player, KEY + "muted_reminder", KEY + "muted_reminder_permanent"));
    }

    /**
     * The mute line: {@code permanentKey} for an endless mute, otherwise
     * {@code timedKey} with the remaining time in the player's language.
     */
    private static MutableComponent muteLength(ServerPlayer player, String timedKey, String permanentKey) {
        long left = muteRemainingSec(player.getUUID());
        // Long.MAX_VALUE marks an endless mute. It must be checked before the +59 below, which
        // would otherwise overflow into a negative duration.
        if (left == Long.MAX_VALUE) {
            return Component.translatable(permanentKey).withStyle(ChatFormatting.RED);
        }
        String locale = WorldInfoReporter.clientLanguage(player);
        return Component.translatable(timedKey,
            PresenceLine.agoComponent(locale,
                Duration.ofSeconds(left + 59))) // rounds up to the next minute
            .withStyle(ChatFormatting.RED);
    }

    /**
     * The key for the ban message: unknown length, permanent, or timed.
     *
     * @param left seconds left on the ban; {@code Long.MAX_VALUE} is permanent
     */
    static String bannedBurnKey(long left) {
        // Zero or less means no cached ban time is known, for example after a restart emptied the
        // cache, so the length is left unstated.
        if (left <= 0L) {
            return KEY + "burns_banned_unknown";
        }
        if (left == Long.MAX_VALUE) {
            return KEY + "burns_banned_permanent";
        }
        return KEY + "burns_banned";
    }

    /** The ban message with its length, the cited evidence and the appeal hint. */
    public static Component bannedBurnLine(ServerPlayer player) {
        long left = banRemainingSec(player.getUUID());
        String key = bannedBurnKey(left);
        MutableComponent out;
        // Only the timed key ends with "burns_banned". The unknown and permanent keys end
        // differently and take no length argument.
        if (key.endsWith("burns_banned")) {
            String locale = WorldInfoReporter.clientLanguage(player);
            out = Component.translatable(key,
                PresenceLine.agoComponent(locale,
                    Duration.ofSeconds(left + 3599L))) // rounds up to the next hour
                .withStyle(ChatFormatting.RED);
        } else {
            out = Component.translatable(key).withStyle(ChatFormatting.RED);
        }
        List<LiveModerationLadder.Evidence> evidence = evidenceFor(player.getUUID());
        if (!evidence.isEmpty()) {
            out.append("\n").append(Component.translatable(KEY + "banned_for")
                .withStyle(ChatFormatting.GRAY));
            out.append(evidenceLines(evidence));
        }
        out.append("\n").append(Component.translatable(KEY + "appeal_hint")
            .withStyle(ChatFormatting.GRAY));
        return out;
    }

    /** The cached verdict's evidence for a player (empty when uncached). */
    public static List<LiveModerationLadder.Evidence> evidenceFor(UUID player) {
        Cached c = VERDICTS.get(player);
        return c == null ? List.of() : c.verdict().evidence();
    }

    /**
     * The evidence as numbered, censored lines, each ending in a clickable
     * appeal link that runs {@code /liveappeal N}.
     */
    public static Component evidenceLines(List<LiveModerationLadder.Evidence> evidence) {
        MutableComponent out = Component.empty();
        CompiledWords words = LiveWordList.effective();
        CompiledWords mild = LiveWordList.mild();
        for (int i = 0; i < evidence.size(); i++) {
            // Numbering is 1-based and matches the /liveappeal argument, so the relay sees item N
            // as evidence index N-1 only if it uses the same order.
            int n = i + 1;
            LiveModerationLadder.Evidence e = evidence.get(i);
            // mask the matched words; fall back to the term list when nothing is left
            String shown = TextCensor
                .censor(e.text(), words, mild).text();
            // If masking leaves nothing visible, the matched terms are listed instead, so the line
            // is never empty.
            if (shown.isBlank()) shown = String.join(", ", e.terms());
            out.append("\n")
                .append(Component.literal(n + ". ").withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal(shown).withStyle(ChatFormatting.GRAY))
                .append(" ")
                .append(Component.translatable(KEY + "appeal_link")
                    .withStyle(s -> s.withColor(ChatFormatting.AQUA).withUnderlined(true)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                            "/liveappeal " + n))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                            Component.translatable(KEY + "appeal_link_hover")))));
        }
        return out;
    }

    /** {@code /liveappeal <n>}, the command behind each evidence line's appeal link: queues the appeal to the relay. */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("liveappeal")
            .then(Commands.argument("item", IntegerArgumentType.integer(1))
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                    RelayOutbox.get().enqueue("/live/moderation/appeal",
                        LiveModerationClient.appealBody(player.getUUID(), IntegerArgumentType.getInteger(ctx, "item")));
                    return 1;
                })));
    }

    /** Tells the online player how the relay answered their appeal. */
    static void onAppealResponse(String requestBody, int status, String responseBody) {
        // a negative status means the relay was not reached; say nothing
        if (status < 0) return;
        UUID player = LiveModerationClient.playerOf(requestBody);
        if (player == null) return;
        String key = appealLineKey(status, responseBody);
        if (key == null) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        server.execute(() -> {
            ServerPlayer online = server.getPlayerList().getPlayer(player);
            if (online == null) return;
            online.sendSystemMessage(Component.translatable(key).withStyle(ChatFormatting.GRAY));
        });
    }

    /** The message key for an appeal response, from its status and the relay's {@code error} field. */
    static String appealLineKey(int status, String responseBody) {
        if (status / 100 == 2) {
            return "command.dungeontrain.live_appeal.received";
        }
        String error = "";
        try {
            // A null, empty or non-object body throws, and the catch leaves error empty, which
            // maps to the generic failed message.
            JsonObject o = JsonParser.parseString(responseBody == null ? "" : responseBody).getAsJsonObject();
            if (o.has("error")) error = o.get("error").getAsString();
        } catch (Throwable ignored) { }
        // An unknown or missing error value falls through to "failed", so any new relay error code
        // still produces a message.
        return switch (error) {
            case "not_banned" -> "command.dungeontrain.live_appeal.not_penalised";
            case "appeal_pending" -> "command.dungeontrain.live_appeal.pending";
            case "appeal_denied" -> "command.dungeontrain.live_appeal.denied";
            default -> "command.dungeontrain.live_appeal.failed";
        };
    }
}
