package games.brennan.dungeontrain.train;

import java.util.List;

/** The live registry of half ids; a model joins it when its first save succeeds. */
public final class WholeHalfRegistry {
    /**
     * Reads the saved ids from "whole/half" on first use.
     */
    private static final RegisteredIds IDS = new RegisteredIds(WholeKind.HALF.userSubdir());

    private WholeHalfRegistry() {}

    public static List<String> ids() {
        return IDS.ids();
    }

    public static void register(WholeCarriage half) {
        IDS.add(half.id());
    }
}
