package games.brennan.dungeontrain.worldgen.structure;

import games.brennan.dungeontrain.worldgen.NetherRoofCap;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Sites Nether fossils in a level carrying the Nether as a band at its bottom, moving Nether y into the band. */
public final class BandFossilSiting {
    /** A level this tall or lower is the Nether itself. */
    static final int NETHER_HEIGHT = 256;

    private BandFossilSiting() {}

    /** Empty when the fossil would cut into the roof cap's bedrock; null in the Nether itself (vanilla siting). */
    public static Optional<Structure.GenerationStub> site(Structure.GenerationContext context, HeightProvider height,
                                                          HolderSet<Biome> biomes) {
        LevelHeightAccessor level = context.heightAccessor();
        // A short level returns null, not empty, so the caller falls back to vanilla siting. The
        // two results must stay distinct.
        if (level.getHeight() <= NETHER_HEIGHT) {
            return null;
        }
        // The y is sampled in Nether terms, counted from the level's bottom.
        int netherY = height.sample(context.random());
        // A y at or above the fade is refused outright.
        if (netherY >= NetherRoofCap.NETHER_BEDROCK_FADE_Y) {
            return Optional.empty();
        }
        ChunkPos chunk = context.chunkPos();
        // The order of random draws is height, then x, then z. Reordering them moves every fossil
        // for the same seed.
        int x = chunk.getMinBlockX() + context.random().nextInt(16);
        int z = chunk.getMinBlockZ() + context.random().nextInt(16);
        // Shifts the Nether y up from the level bottom: a minimum of -64 with netherY 40 gives y
        // -24.
        return Optional.of(new Structure.GenerationStub(new BlockPos(x, level.getMinBuildHeight() + netherY, z)));
    }
}
