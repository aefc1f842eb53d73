/*
 * Checks the siting of nether fossils by feeding NetherFossilStructure a height provider that
 * always returns one Y. In a level from -64 that is 384 tall, a sample of 40 is moved down to -24
 * and a sample of 122 cancels the site. In a level from 0 that is 256 tall, the vanilla Y of 40
 * and the chunk are kept as they are.
 */
package games.brennan.dungeontrain.mixin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.structures.NetherFossilStructure;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Nether fossils are sited in the band of a tall level, dropped under its roof cap, and left alone in the Nether. */
class NetherFossilStructureMixinTest {

    /**
     * Each call builds a fossil whose settings accept every biome and whose heights are all
     * netherY, then sites it in chunk (2,3) with seed 7.
     */
    private static Optional<Structure.GenerationStub> site(int netherY, int minY, int height) {
        HeightProvider fixed = new HeightProvider() {
            @Override
            public int sample(RandomSource random) {
                return netherY;
            }
        };
        NetherFossilStructure fossil = new NetherFossilStructure(new Structure.StructureSettings(h -> true), fixed);
        return fossil.findValidGenerationPoint(new Structure.GenerationContext(new ChunkPos(2, 3),
                RandomSource.create(7), LevelHeightAccessor.create(minY, height)));
    }

    @Test
    void bandSitingReplacesCancelsOrLeavesTheVanillaSiting() {
        // 40 is taken relative to the tall level's floor of -64, which gives -64 + 40 = -24.
        assertEquals(-24, site(40, -64, 384).orElseThrow().position().getY());
        assertEquals(Optional.empty(), site(122, -64, 384));
        // A level from 0 with height 256 is left to vanilla siting, so both the Y and the chunk
        // stay unchanged.
        BlockPos vanilla = site(40, 0, 256).orElseThrow().position();
        assertEquals(40, vanilla.getY());
        assertEquals(new ChunkPos(2, 3), new ChunkPos(vanilla));
    }
}
