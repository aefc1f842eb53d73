package games.brennan.dungeontrain.compat;

import com.seibel.distanthorizons.api.DhApi;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

/**
 * Leaves the Sunk Attic out of Distant Horizons' far terrain, where it would show through the ground;
 * the client hands in which positions and whether it is on.
 */
public final class DistantHorizonsSunkAttic {

    /**
     * Both defaults hide nothing until the client hands in its own.
     */
    private static volatile BooleanSupplier enabled = () -> false;
    private static volatile Predicate<BlockPos> clientResolver = pos -> false;

    static {
        // Registered once when the class loads. The setters swap what this predicate reads, and
        // the resolver runs only while enabled.
        DhApi.hideBlocksWhere(pos -> enabled.getAsBoolean() && clientResolver.test(pos));
    }

    private DistantHorizonsSunkAttic() {}

    public static void setEnabled(BooleanSupplier isEnabled) {
        enabled = isEnabled;
    }

    public static void setClientResolver(Predicate<BlockPos> resolver) {
        clientResolver = resolver;
    }
}
