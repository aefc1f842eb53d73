package games.brennan.dungeontrain.player;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** Which players on this server are streaming live right now. */
public final class ServerLiveStatus {

    /**
     * Entries are only removed through setLive(false); leaving the server does not clear one.
     */
    private static final Set<UUID> LIVE = ConcurrentHashMap.newKeySet();

    private ServerLiveStatus() {}

    /** Whether this changed anything. */
    public static boolean setLive(ServerPlayer player, boolean live) {
        // False when the player was already live, or already not live.
        return live ? LIVE.add(player.getUUID()) : LIVE.remove(player.getUUID());
    }

    public static boolean isAnyoneLive(@Nullable MinecraftServer server) {
        // Checked against the online players, so a streamer who left without ending counts no more.
        return server != null && server.getPlayerList().getPlayers().stream()
            .anyMatch(p -> LIVE.contains(p.getUUID()));
    }
}
