package games.brennan.dungeontrain.difficulty;

/**
 * Which blocks a digging mob of a difficulty tier may break: 1 player-placed ones with the right tool,
 * 2 with any tool, 3 also other blocks with the right tool, 4 anything; never its floor.
 */
public final class ToolTiers {
    private ToolTiers() {}

    public static boolean mayBreak(int tier, boolean playerPlaced, boolean correctToolForDrops, boolean floor) {
        // A mob never breaks its floor, and tier 0 or below breaks nothing.
        if (floor || tier <= 0) {
            return false;
        }
        if (tier >= 4) {
            return true;
        }
        if (playerPlaced) {
            // For example, tier 1 breaks a player-placed block only with the right tool.
            return tier >= 2 || correctToolForDrops;
        }
        // For example, tier 3 with the wrong tool leaves natural blocks alone.
        return tier >= 3 && correctToolForDrops;
    }
}
