package games.brennan.dungeontrain.discord;

import net.minecraft.server.level.ServerPlayer;

/** Facts about a player's game for the mod's reports and player-facing lines. */
public final class WorldInfoReporter {

    private WorldInfoReporter() {}

    public static String clientLanguage(ServerPlayer player) {
        // The language code the client reported, such as "en_us".
        return player.clientInformation().language();
    }
}
