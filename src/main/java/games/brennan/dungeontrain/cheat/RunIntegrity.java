package games.brennan.dungeontrain.cheat;

import net.minecraft.server.level.ServerPlayer;

/** Whether a player's run still counts: a run that left the rules (Free Play) carries a persistent-data mark. */
public final class RunIntegrity {
    public static final String CHEATED_TAG = "dungeontrain_cheated";

    private RunIntegrity() {}

    public static void markModified(ServerPlayer player) {
        // The mark lives in the player's persistent data, and nothing here clears it.
        player.getPersistentData().putBoolean(CHEATED_TAG, true);
    }

    public static boolean isCheated(ServerPlayer player) {
        // An absent tag reads as false, so an unmarked player counts as not cheated.
        return player.getPersistentData().getBoolean(CHEATED_TAG);
    }
}
