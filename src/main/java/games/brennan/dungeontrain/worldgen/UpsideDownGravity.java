package games.brennan.dungeontrain.worldgen;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

/**
 * The Upside Down: the band of the world below y 0, down to the bottom of the build height, where
 * gravity pulls players up. A player's movement is simulated by its own client, so the gravity check
 * takes the client's answer for its player; common code cannot reach client classes, so the client
 * hands that answer in through {@link #setClientBand}.
 */
public final class UpsideDownGravity {

    /** The band's floor (inclusive) and ceiling (exclusive). */
    public static final int BAND_BOTTOM_Y = -64;
    public static final int BAND_TOP_Y = 0;

    private static volatile Predicate<Player> clientBand = player -> false;

    private UpsideDownGravity() {}

    public static void setClientBand(Predicate<Player> band) {
        clientBand = band;
    }

    /** Whether height {@code y} lies in the band. */
    public static boolean inBand(double y) {
        return y >= BAND_BOTTOM_Y && y < BAND_TOP_Y;
    }

    /** Whether gravity is flipped for the player: only on its client, which moves it. */
    public static boolean flipsGravity(Player player) {
        return player.level().isClientSide() && clientBand.test(player);
    }
}
