// Stand-in for Minecraft's FungusBlock: a Nether fungus that bonemeal grows into a huge fungus.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A fungus; growth replaces it with a stem topped by a cap block. */
public class FungusBlock extends Block {
    private final Block stem;
    private final Block cap;

    public FungusBlock(String id, Block stem, Block cap) {
        super(id, new Behaviour(0.0F, null, 0, false, 0.0, false));
        this.stem = stem;
        this.cap = cap;
    }

    /** A stem of 4 to 6 blocks from {@code pos} up, with the cap on top. */
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // A bare column with no checks, unlike the game's huge fungus.
        int height = 4 + random.nextInt(3);
        for (int i = 0; i < height; i++) {
            level.setBlock(pos.above(i), stem.defaultBlockState(), 3);
        }
        level.setBlock(pos.above(height), cap.defaultBlockState(), 3);
    }
}
