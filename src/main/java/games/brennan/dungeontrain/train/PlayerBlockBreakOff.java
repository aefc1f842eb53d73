package games.brennan.dungeontrain.train;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.ship.CarriageDeck;
import games.brennan.dungeontrain.ship.ManagedShip;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Breaks a block off a carriage, the way a player's break does. */
public final class PlayerBlockBreakOff {
    private PlayerBlockBreakOff() {}

    /** Drops the item at {@code worldPos}, where the block is seen (a drop in the plot would land in the shipyard). */
    public static boolean breakOff(ServerLevel level, ManagedShip ship, ServerSubLevel subLevel, BlockPos plotPos,
                                   BlockPos worldPos) {
        // The state is read before the cell is cleared, or the drop would be taken from air.
        BlockState state = CarriageDeck.blockInPlot(subLevel.getPlot(), plotPos);
        // An air cell, or a setBlock that changes nothing, returns false with no drop, so a failed
        // break yields no item.
        if (state.isAir() || !level.setBlock(plotPos, Blocks.AIR.defaultBlockState(), 3)) {
            return false;
        }
        // Adding 0.5 centres the item in the world cell where the block is seen.
        level.addFreshEntity(new ItemEntity(level, worldPos.getX() + 0.5, worldPos.getY() + 0.5, worldPos.getZ() + 0.5,
                new ItemStack(state.getBlock().asItem())));
        return true;
    }
}
