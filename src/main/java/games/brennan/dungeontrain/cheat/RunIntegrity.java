package games.brennan.dungeontrain.cheat;

import net.minecraft.server.level.ServerPlayer;

/**
 * Whether a player's run still counts: a run that left the rules (Free Play, unredeemed modifications)
 * carries a mark in the player's persistent data.
 */
public final class RunIntegrity {
    /** Persistent-data flag set once the player's run is cheated. */
    public static final String CHEATED_TAG = "dungeontrain_cheated";

    private RunIntegrity() {}

    public static boolean isCheated(ServerPlayer player) {
        return player.getPersistentData().getBoolean(CHEATED_TAG);
    }
}
