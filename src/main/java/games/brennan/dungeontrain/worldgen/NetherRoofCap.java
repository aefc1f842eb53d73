package games.brennan.dungeontrain.worldgen;

/**
 * Bedrock on the Nether roof, as a height-biased probability: the bedrock
 * chance ramps from 0 at {@link #NETHER_BEDROCK_FADE_Y} to 1 at
 * {@link #NETHER_TOP_Y}. Deterministic per {@code (seed, x, y, z)}.
 */
public final class NetherRoofCap {

    /** Nether ceiling y; the bedrock chance is 1 here and above. */
    public static final int NETHER_TOP_Y = 127;

    /**
     * The chance ramps linearly from 0 here to 1 at {@link #NETHER_TOP_Y}; at
     * and below this y it is 0.
     */
    public static final int NETHER_BEDROCK_FADE_Y = 122;

    public static final int ROWS = 7;

    private static final long BEDROCK_SALT = 5655235531582906131L;

    private NetherRoofCap() {}

    /**
     * Probability in {@code [0, 1]} that the position at this Nether {@code y}
     * renders bedrock. 1 at/above the ceiling, 0 at/below the fade base,
     * linear between.
     */
    public static double bedrockChance(int netherY) {
        if (netherY >= NETHER_TOP_Y) {
            return 1.0;
        }
        if (netherY <= NETHER_BEDROCK_FADE_Y) {
            return 0.0;
        }
        // Example: y 124 gives (124 - 122) / (127 - 122) = 0.4.
        return (netherY - NETHER_BEDROCK_FADE_Y) / (double) (NETHER_TOP_Y - NETHER_BEDROCK_FADE_Y);
    }

    /**
     * Whether the cap renders bedrock at {@code (x, y, z)}, with the chance taken
     * from {@code netherY}. Fully-solid and fully-open chances short-circuit
     * without hashing.
     */
    public static boolean isBedrock(long seed, int x, int y, int z, int netherY) {
        double chance = bedrockChance(netherY);
        if (chance >= 1.0) {
            return true;
        }
        if (chance <= 0.0) {
            return false;
        }
        // The constant XORed into the seed gives this roll its own stream, separate from other
        // hashes taken on the same seed.
        return hash01(seed ^ BEDROCK_SALT, x, y, z) < chance;
    }

    /**
     * A [0, 1) value from splitmix64-style mixing of the seed and position.
     */
    private static double hash01(long seed, int x, int y, int z) {
        long h = seed + 0x9E3779B97F4A7C15L;
        // x, y and z are each mixed in a separate step between shift-and-multiply rounds, so
        // neighbouring positions give unrelated values.
        h ^= x * 0xC2B2AE3D27D4EB4FL;
        h = (h ^ (h >>> 29)) * 0xBF58476D1CE4E5B9L;
        h ^= y * 0x165667B19E3779B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= z * 0xD6E8FEB86659FD93L;
        h ^= h >>> 31;
        // The top 53 bits times 2^-53 give a double that is exactly representable, in [0, 1), and
        // never 1.0; since the chance is below 1 in this path, a chance of 0 could never pass.
        return (h >>> 11) * (1.0 / (1L << 53));
    }
}
