package games.brennan.dungeontrain.train;

import java.util.List;

/** The live registry of room ids; a model joins it when its first save succeeds. */
public final class WholeCarriageRegistry {
    /**
     * Reads the saved ids from "whole/room" on first use.
     */
    private static final RegisteredIds IDS = new RegisteredIds(WholeKind.ROOM.userSubdir());

    private WholeCarriageRegistry() {}

    public static List<String> ids() {
        return IDS.ids();
    }

    public static void register(WholeCarriage wc) {
        IDS.add(wc.id());
    }
}
