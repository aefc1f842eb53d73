package games.brennan.dungeontrain.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import games.brennan.dungeontrain.track.TrackGenerator;
import games.brennan.dungeontrain.train.GrowthContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.MushroomBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Marks mushroom growth inside shipyard chunks: {@code growMushroom} runs
 * inside {@link GrowthContext}, so the blocks it places on a carriage are
 * tagged like player-placed ones. Growth elsewhere is untouched.
 */
@Mixin(MushroomBlock.class)
public abstract class MushroomGrowthMixin {

    @WrapMethod(method = "growMushroom")
    private boolean dungeontrain$markGrownMushroom(ServerLevel level, BlockPos pos,
                                                   BlockState state, RandomSource r,
                                                   Operation<Boolean> original) {
        // Chunk coordinates come from shifting by 4, the same shipyard test as for fungus growth.
        if (!TrackGenerator.isShipyardChunk(
                pos.getX() >> 4,
                pos.getZ() >> 4)) {
            return original.call(level, pos, state, r);
        }
        // The original result is passed through, so callers still see whether the mushroom grew.
        return GrowthContext.run(() -> original.call(level, pos, state, r));
    }
}
