package games.brennan.dungeontrain.advancement;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.net.relay.AdvancementAwardClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Applies pending advancement awards fetched from the relay. Awards are granted for a player whose
 * run is clean and HELD (not acknowledged) for a cheated run. Grants go through the server's
 * authoritative {@code PlayerAdvancements}, so this needs no {@code net.minecraft.client.*} access.
 */
public final class AdvancementAwards {
    private static final Logger LOGGER = LogUtils.getLogger();

    private AdvancementAwards() {}

    /**
     * Fetches the player's pending awards from the relay and, if there are any, applies them
     * on the server thread.
     */
    public static void fetchAndApply(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        UUID uuid = player.getUUID();
        AdvancementAwardClient.fetch(uuid, awards -> {
            if (awards.isEmpty()) return;
            // The fetch callback may run off the server thread, so player and advancement state
            // are only touched inside server.execute.
            server.execute(() -> onFetched(server, uuid, awards));
        });
    }

    /** Back on the server thread: re-resolve the player and the cheat flag at apply time, then grant. */
    private static void onFetched(MinecraftServer server, UUID uuid, List<AdvancementAwardClient.Award> awards) {
        try {
            // The player is looked up again by UUID because the ServerPlayer from fetch time may
            // have been replaced or removed while the fetch was in flight.
            ServerPlayer player = server.getPlayerList().getPlayer(uuid);
            if (player == null) return; // logged out during the fetch
            if (RunIntegrity.isCheated(player)) {
                // Cheated run: withhold the grant and do NOT acknowledge, so the awards stay pending.
                LOGGER.info("[DungeonTrain] Advancement awards: {} pending for {}, held for a clean run (Free Play)",
                        awards.size(), player.getName().getString());
                return;
            }
            List<String> held = applyTo(player, awards);
            // The tab sync runs only when at least one advancement is done, since an empty held
            // list means nothing changed.
            if (!held.isEmpty()) TabGateways.sync(player); // refresh the gateway tabs after a grant
            // Acks only the ids in held, possibly an empty list; skipped or unfinished awards stay
            // pending on the relay for a later fetch.
            AdvancementAwardClient.ack(uuid, held);
        } catch (RuntimeException e) {
            // Defensive: a throwing advancement apply is logged rather than propagated.
            LOGGER.warn("[DungeonTrain] Advancement awards: apply after fetch failed: {}", e.toString());
        }
    }

    /**
     * Awards every criterion of each award's advancement to {@code player} if it isn't done yet, and
     * returns the award {@code id}s whose advancement is now done — whether freshly granted or already
     * held — which is what the relay is told to drain. An award whose advancement is unknown or still
     * not done is not returned, so it stays pending.
     */
    static List<String> applyTo(ServerPlayer player, List<AdvancementAwardClient.Award> awards) {
        MinecraftServer server = player.getServer();
        // No server means nothing can be granted; an empty list acks nothing, so every award stays
        // pending.
        if (server == null) return List.of();
        PlayerAdvancements advancements = player.getAdvancements();
        List<String> held = new ArrayList<>();
        for (AdvancementAwardClient.Award award : awards) {
            AdvancementHolder holder = server.getAdvancements().get(award.adv());
            if (holder == null) continue; // unknown advancement — skip it, don't crash
            // Captured before awarding so the log can tell "granted" from "already held"; an
            // already-done award is still returned so the relay drains it.
            boolean wasDone = advancements.getOrStartProgress(holder).isDone();
            if (!wasDone) {
                for (String criterion : holder.value().criteria().keySet()) {
                    advancements.award(holder, criterion);
                }
            }
            // Re-read after awarding: criteria may not all be present, so only a now-done
            // advancement is reported as held and drained.
            if (advancements.getOrStartProgress(holder).isDone()) {
                held.add(award.id());
                LOGGER.info("[DungeonTrain] Advancement award {} {}: {} for {}",
                        award.id(), wasDone ? "already held" : "granted",
                        award.adv(), player.getName().getString());
            } else {
                // Still not done: leave it pending.
                LOGGER.info("[DungeonTrain] Advancement award {} not granted yet: {} for {}",
                        award.id(), award.adv(), player.getName().getString());
            }
        }
        return held;
    }
}
