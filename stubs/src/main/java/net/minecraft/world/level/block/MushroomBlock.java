// Stand-in for Minecraft's MushroomBlock: a small mushroom that bonemeal grows into a huge one.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/** A mushroom; growth needs open air above it. */
public class MushroomBlock extends Block {
    private static final int STEM = 3;

    private final Block stem;
    private final Block cap;

    public MushroomBlock(String id, Block stem, Block cap) {
        super(id, new Behaviour(0.0F, null, 0, false, 0.0, false));
        this.stem = stem;
        this.cap = cap;
    }

    /** False, leaving it small, when the column above is not open. */
    public boolean growMushroom(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        // Checks only the column, not room for the game's wider cap.
        for (int i = 1; i <= STEM; i++) {
            if (!level.getBlockState(pos.above(i)).isAir()) {
                return false;
            }
        }
        for (int i = 0; i < STEM; i++) {
            level.setBlock(pos.above(i), stem.defaultBlockState(), 3);
        }
        level.setBlock(pos.above(STEM), cap.defaultBlockState(), 3);
        return true;
    }
}
