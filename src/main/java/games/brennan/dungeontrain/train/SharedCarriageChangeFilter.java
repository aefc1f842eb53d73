package games.brennan.dungeontrain.train;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Tells building on a shared carriage from play on it, so only building is synced. */
public final class SharedCarriageChangeFilter {
    /** Properties that record play (a door opened, a lever pulled, a lamp lit) rather than how it was built. */
    private static final Set<String> PLAY_STATE = Set.of("open", "powered", "power", "lit", "triggered", "occupied");

    private SharedCarriageChangeFilter() {}

    /** True for a block swap, or off the relay (which syncs only blocks) a non-play state change. */
    public static boolean isBuildChange(BlockState oldState, BlockState newState, boolean onRelay) {
        // A different block always counts as building, relay or not.
        if (oldState.getBlock() != newState.getBlock()) {
            return true;
        }
        // The relay syncs only blocks, so a state change on the same block is not sent there.
        if (onRelay) {
            return false;
        }
        // The union of both sides' properties, so a property present on only one side is still
        // compared.
        Set<Property<?>> properties = new HashSet<>(oldState.getValues().keySet());
        properties.addAll(newState.getValues().keySet());
        for (Property<?> p : properties) {
            // Properties are matched by name, so any property called "lit", "open" and so on
            // counts as play on every block.
            if (!PLAY_STATE.contains(p.getName()) && !Objects.equals(oldState.getValues().get(p), newState.getValues().get(p))) {
                return true;
            }
        }
        return false;
    }
}
