package games.brennan.dungeontrain.difficulty;

/**
 * Which blocks a digging mob of a difficulty tier may break. Tiers rise with difficulty; player-mobs
 * dig at the top tier. Unbreakable blocks and block entities are ruled out before this is asked.
 * <ul>
 *   <li>1: blocks players placed, with the right tool;</li>
 *   <li>2: blocks players placed, with any tool;</li>
 *   <li>3: also the world's and the carriage's own blocks, with the right tool;</li>
 *   <li>4: anything.</li>
 * </ul>
 * A floor the mob stands or steps on is never dug.
 */
public final class ToolTiers {
    private ToolTiers() {}

    public static boolean mayBreak(int tier, boolean playerPlaced, boolean correctToolForDrops, boolean floor) {
        if (floor || tier <= 0) {
            return false;
        }
        if (tier >= 4) {
            return true;
        }
        if (playerPlaced) {
            return tier >= 2 || correctToolForDrops;
        }
        return tier >= 3 && correctToolForDrops;
    }
}
