package games.brennan.dungeontrain.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import games.brennan.dungeontrain.track.TrackGenerator;
import games.brennan.dungeontrain.train.GrowthContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.FungusBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Marks fungus growth from bonemeal inside shipyard chunks: the growth runs
 * inside {@link GrowthContext}, so the blocks it places on a carriage are
 * tagged like player-placed ones. Growth elsewhere runs unchanged.
 */
@Mixin(FungusBlock.class)
public abstract class FungusGrowthMixin {

    @WrapMethod(method = "performBonemeal")
    private void dungeontrain$markGrownFungus(ServerLevel level, RandomSource r,
                                              BlockPos pos, BlockState state,
                                              Operation<Void> original) {
        // The block coordinates are shifted right by 4 to get chunk coordinates, for example x =
        // 37 gives chunk 2.
        if (!TrackGenerator.isShipyardChunk(
                pos.getX() >> 4,
                pos.getZ() >> 4)) {
            // Outside shipyard chunks the growth runs with no growth context, so nothing it places
            // is tagged.
            original.call(level, r, pos, state);
            return;
        }
        // The original growth runs inside GrowthContext, so block changes it makes during the run
        // can be tagged as player-placed; the boolean returned is unused.
        GrowthContext.run(() -> {
            original.call(level, r, pos, state);
            return true;
        });
    }
}
