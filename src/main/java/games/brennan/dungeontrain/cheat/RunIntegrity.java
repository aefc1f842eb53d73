package games.brennan.dungeontrain.cheat;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * Whether a player's run is clean. A run with unredeemed modifications (Free Play) is cheated:
 * relay rewards are held and live-moderation strikes are not recorded for it.
 */
public final class RunIntegrity {

    private static final Set<UUID> MODIFIED = ConcurrentHashMap.newKeySet();

    private RunIntegrity() {}

    /** Records that the player's run was modified (a Free Play change). */
    public static void markModified(ServerPlayer player) {
        MODIFIED.add(player.getUUID());
    }

    /** True while the player's run has unredeemed modifications. */
    public static boolean isCheated(ServerPlayer player) {
        return MODIFIED.contains(player.getUUID());
    }
}
