package games.brennan.dungeontrain.cheat;

import net.minecraft.server.level.ServerPlayer;

/**
 * Whether a player's run still counts: a run that left the rules (Free Play, unredeemed modifications)
 * carries a mark in the player's persistent data. Relay rewards are held and live-moderation strikes
 * are not recorded for it.
 */
public final class RunIntegrity {
    /** Persistent-data flag set once the player's run is cheated. */
    public static final String CHEATED_TAG = "dungeontrain_cheated";

    private RunIntegrity() {}

    /** Records that the player's run was modified (a Free Play change). */
    public static void markModified(ServerPlayer player) {
        player.getPersistentData().putBoolean(CHEATED_TAG, true);
    }

    public static boolean isCheated(ServerPlayer player) {
        return player.getPersistentData().getBoolean(CHEATED_TAG);
    }
}
