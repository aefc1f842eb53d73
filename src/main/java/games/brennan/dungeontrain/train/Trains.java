package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;

import java.util.List;

import net.minecraft.server.level.ServerLevel;

/** The trains of a level, as their carriages: every sub-level the mod manages is one carriage. */
public final class Trains {
    private Trains() {}

    public record Carriage(ManagedShip ship) {}

    public static List<Carriage> allCarriages(ServerLevel level) {
        // Builds a new, unmodifiable list on every call, holding only the sub-levels the mod
        // manages.
        return SubLevelContainer.get(level).getAllSubLevels().stream()
                .filter(SableManagedShip::isDungeonTrainManaged)
                .map(s -> new Carriage(new SableManagedShip(s)))
                .toList();
    }
}
