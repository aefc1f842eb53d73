package games.brennan.dungeontrain.worldgen;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

/**
 * The Upside Down: the band below y 0 where gravity pulls players up. A player is moved by its own
 * client, which hands in its answer, as common code cannot reach client classes.
 */
public final class UpsideDownGravity {

    public static final int BAND_BOTTOM_Y = -64;
    public static final int BAND_TOP_Y = 0;

    /**
     * Answers false until a client registers its predicate.
     */
    private static volatile Predicate<Player> clientBand = player -> false;

    private UpsideDownGravity() {}

    public static void setClientBand(Predicate<Player> band) {
        clientBand = band;
    }

    public static boolean inBand(double y) {
        // The bottom is inclusive and the top exclusive: y -64 is in the band, y 0 is not.
        return y >= BAND_BOTTOM_Y && y < BAND_TOP_Y;
    }

    public static boolean flipsGravity(Player player) {
        // On the server this is always false, whatever the predicate answers.
        return player.level().isClientSide() && clientBand.test(player);
    }
}
