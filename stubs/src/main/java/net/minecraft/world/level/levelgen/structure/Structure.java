// Stand-in for Minecraft's Structure: a kind of structure, which finds where in a chunk it starts.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;

/** A structure type with its settings. */
public abstract class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** The biomes the structure may start in. */
    public HolderSet<Biome> biomes() { return settings.biomes(); }

    /** Where the structure starts in the context's chunk, or empty when it does not. */
    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /**
     * The start the world generator uses; the stand-in has one biome source for all, so every
     * start found is valid.
     */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context);
    }

    /** A structure's settings. */
    public record StructureSettings(HolderSet<Biome> biomes) {}

    /** The chunk being generated, its random source and the level's height. */
    public record GenerationContext(ChunkPos chunkPos, RandomSource random, LevelHeightAccessor heightAccessor) {}

    /** A structure start at a position. */
    public record GenerationStub(BlockPos position) {}
}
