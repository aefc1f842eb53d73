package games.brennan.dungeontrain.worldgen;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The Nether roof's bedrock roll and its chance gradient. */
class NetherRoofCapTest {

    /** Share of a 64x64 layer at {@code netherY} that rolls bedrock. */
    private static double bedrockShare(long seed, int netherY) {
        int hits = 0;
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                if (NetherRoofCap.isBedrock(seed, x, netherY, z, netherY)) hits++;
            }
        }
        // 64 x 64 = 4096 samples.
        return hits / 4096.0;
    }

    /** Solid at the ceiling, open at the fade, partial between. */
    @Test
    void roofIsSolidAtCeilingOpenAtFadeAndPartialBetween() {
        assertEquals(1.0, bedrockShare(42L, NetherRoofCap.NETHER_TOP_Y));
        assertEquals(0.0, bedrockShare(42L, NetherRoofCap.NETHER_BEDROCK_FADE_Y));
        // y 124 has chance 0.4; a well-mixed hash lands close to it.
        assertEquals(0.4, bedrockShare(42L, 124), 0.05);
    }

    /** The ramp's ends and clamps, and the seed changing the layout. */
    @Test
    void chanceGradientEdges() {
        // Heights past either end clamp to 1 or 0.
        assertEquals(1.0, NetherRoofCap.bedrockChance(200));
        assertEquals(0.0, NetherRoofCap.bedrockChance(-64));
        // The ramp climbs 0.2 per y: 123 gives 0.2, 124 gives 0.4, 126 gives 0.8.
        assertEquals(0.8, NetherRoofCap.bedrockChance(126), 1e-12);
        assertEquals(0.2, NetherRoofCap.bedrockChance(123), 1e-12);
        int differing = 0;
        for (int x = 0; x < 64; x++) {
            if (NetherRoofCap.isBedrock(1L, x, 124, 0, 124) != NetherRoofCap.isBedrock(2L, x, 124, 0, 124)) differing++;
        }
        // More than 10 of the 64 x positions must differ between seeds 1 and 2.
        assertTrue(differing > 10, "seed must change the layout");
    }
}
