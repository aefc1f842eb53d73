/*
 * Checks that bonemeal growth inside a carriage's plot marks the grown blocks as player-placed,
 * while a block that is merely set stays unmarked. It covers two growth paths on a test carriage:
 * performBonemeal on a crimson fungus and growMushroom on a red mushroom. A growth that fails
 * still returns false, and growth at a world position outside any carriage still succeeds.
 */
package games.brennan.dungeontrain.mixin;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FungusBlock;
import net.minecraft.world.level.block.MushroomBlock;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Bonemeal growth on a carriage counts as the player's building. */
class GrowthMixinTest {
    private static final ServerLevel LEVEL = TestWorld.level();

    @Test
    void growthOnACarriageIsMarkedPlayerPlaced() {
        // The carriage sits at x and z 8000, away from the coordinates the other carriage tests
        // use.
        ServerSubLevel sub = TestWorld.carriage(8000, 63, 8000, 4, 4).subLevel();
        BlockPos fungus = sub.getPlot().getOrigin().offset(1, 1, 1);
        LEVEL.setBlock(fungus, Blocks.CRIMSON_FUNGUS.defaultBlockState(), 3);
        assertFalse(PlayerPlacedTrainBlocks.isPlayerPlaced(sub, fungus), "set, not grown");
        ((FungusBlock) Blocks.CRIMSON_FUNGUS).performBonemeal(LEVEL, RandomSource.create(1), fungus,
                Blocks.CRIMSON_FUNGUS.defaultBlockState());
        // The stem above the fungus shows that the bonemeal really grew something before the mark
        // is checked.
        assertEquals(Blocks.CRIMSON_STEM, LEVEL.getBlockState(fungus.above()).getBlock());
        assertTrue(PlayerPlacedTrainBlocks.isPlayerPlaced(sub, fungus));

        BlockPos mushroom = sub.getPlot().getOrigin().offset(2, 1, 2);
        MushroomBlock red = (MushroomBlock) Blocks.RED_MUSHROOM;
        assertTrue(red.growMushroom(LEVEL, mushroom, red.defaultBlockState(), RandomSource.create(1)));
        // The cell three blocks up, inside the grown mushroom, is marked as well as its base.
        assertTrue(PlayerPlacedTrainBlocks.isPlayerPlaced(sub, mushroom.above(3)));
        // No room to grow under the first mushroom's cap: the result passes through.
        assertFalse(red.growMushroom(LEVEL, mushroom.above(1), red.defaultBlockState(), RandomSource.create(1)));
        // Out in the world, growth runs as usual.
        assertTrue(red.growMushroom(LEVEL, new BlockPos(8000, 64, 8000), red.defaultBlockState(), RandomSource.create(1)));
    }
}
