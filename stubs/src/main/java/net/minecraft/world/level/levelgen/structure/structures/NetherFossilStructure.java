// Stand-in for Minecraft's NetherFossilStructure: a fossil placed at a random spot of a chunk.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Nether fossils; the height provider picks their y. */
public class NetherFossilStructure extends Structure {
    public final HeightProvider height;

    public NetherFossilStructure(StructureSettings settings, HeightProvider height) {
        super(settings);
        this.height = height;
    }

    /** A random column at the sampled height (the stand-in has no terrain to settle on). */
    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        int x = chunk.getMinBlockX() + context.random().nextInt(16);
        int z = chunk.getMinBlockZ() + context.random().nextInt(16);
        return Optional.of(new GenerationStub(new BlockPos(x, height.sample(context.random()), z)));
    }
}
