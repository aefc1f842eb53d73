// Stand-in for Minecraft's BlockGetter: something block states can be read from.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Reads block states. */
public interface BlockGetter {
    BlockState getBlockState(BlockPos pos);
}
