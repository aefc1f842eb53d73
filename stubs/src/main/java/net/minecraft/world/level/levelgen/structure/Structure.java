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

    public HolderSet<Biome> biomes() { return settings.biomes(); }

    protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    /** The stand-in has one biome source, so every start found is valid. */
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        return findGenerationPoint(context);
    }

    public record StructureSettings(HolderSet<Biome> biomes) {}

    public record GenerationContext(ChunkPos chunkPos, RandomSource random, LevelHeightAccessor heightAccessor) {}

    public record GenerationStub(BlockPos position) {}
}
