package games.brennan.dungeontrain.train;

import java.util.List;

/** The live registry of carriage group ids; a model joins it when its first save succeeds. */
public final class CarriageGroupRegistry {
    /**
     * Saved ids are read from the group folder, "whole/group", on first use.
     */
    private static final RegisteredIds IDS = new RegisteredIds(WholeKind.GROUP.userSubdir());

    private CarriageGroupRegistry() {}

    public static List<String> ids() {
        return IDS.ids();
    }

    /**
     * Registering an id that is already there changes nothing, and it keeps its place.
     */
    public static void register(CarriageGroup group) {
        IDS.add(group.id());
    }
}
