/*
 * Checks the bridge that lets a player mob standing over a carriage use the carriage's plot as its
 * building surface. It builds a carriage, places a mob above a deck block and follows that block
 * through the surface. The block goes from world to plot-local coordinates, through state and
 * floor checks, then a placement that must land in the level and be marked player-placed, then
 * back to world space. Moving the mob off the carriage must give no surface.
 */
package games.brennan.dungeontrain.compat;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import games.brennan.dungeontrain.TestWorld;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;
import games.brennan.playermob.compat.RigSurfaces;
import games.brennan.playermob.entity.PlayerMobEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** With the PlayerMob mod loaded, the start makes a carriage deck a player-mob's rig surface. */
class PlayerMobRigSurfaceBridgeTest {

    @Test
    void playerMobOnACarriageBuildsInItsPlot() {
        // The deck sits at y 63, one below the mob's feet.
        SableManagedShip ship = TestWorld.carriage(5000, 63, 5000, 4, 3);
        ServerSubLevel sub = ship.subLevel();
        BlockPos origin = sub.getPlot().getOrigin();
        PlayerMobEntity mob = new PlayerMobEntity(TestWorld.level());
        mob.setPos(5001.5, 64, 5001.5);

        RigSurfaces.RigSurface surface = RigSurfaces.surfaceFor(mob);
        // World (5001,63,5001) is offset (1,0,1) from the carriage at (5000,63,5000), and toLocal
        // gives the same offset from the plot origin.
        BlockPos deck = surface.toLocal(new BlockPos(5001, 63, 5001));
        assertEquals(origin.offset(1, 0, 1), deck);
        assertEquals(Blocks.STONE.defaultBlockState(), surface.getBlockState(deck));
        // The deck block counts as a sturdy floor, and the air above it does not.
        assertTrue(surface.isSturdyFloor(deck));
        assertFalse(surface.isSturdyFloor(deck.above()));

        // Local positions are real positions inside the plot, so a block set through the surface
        // is read back straight from the level.
        surface.setBlock(deck.above(), Blocks.OAK_PLANKS.defaultBlockState());
        assertEquals(Blocks.OAK_PLANKS.defaultBlockState(), TestWorld.level().getBlockState(deck.above()));
        // Blocks placed through the surface are recorded as player-placed in the sub-level.
        assertTrue(PlayerPlacedTrainBlocks.isPlayerPlaced(sub, deck.above()));
        // Converting the deck cell's centre, one up, back to world space must return the mob's own
        // position, 5001.5, 64, 5001.5.
        assertEquals(new Vec3(5001.5, 64.0, 5001.5), surface.toWorld(deck.getX() + 0.5, 1.0, deck.getZ() + 0.5));

        // Beside the carriage, over nothing of it: no surface.
        mob.setPos(4990.5, 64, 5001.5);
        // x 4990.5 is west of the carriage's edge at 5000, so there is no carriage under the mob.
        assertNull(RigSurfaces.surfaceFor(mob));
    }
}
