package games.brennan.dungeontrain.compat;

import games.brennan.dungeontrain.ship.CarriageDeck;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;
import games.brennan.dungeontrain.train.PlayerPlacedTrainBlocks;
import games.brennan.dungeontrain.train.Trains;
import games.brennan.playermob.compat.RigSurfaces;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

/**
 * Teaches {@code playermob} to use a train carriage as a {@link RigSurfaces}
 * surface.
 *
 * <p>When a mob stands on a carriage backed by a Sable ship with a sub-level, the
 * rig is read from and built into that ship's plot in ship-local coordinates;
 * otherwise no surface is provided.
 */
public final class PlayerMobRigSurfaceBridge {
    private PlayerMobRigSurfaceBridge() {}

    public static void install() {
        RigSurfaces.install(new RigSurfaces.Provider() {
            @Override
            public RigSurfaces.RigSurface surfaceFor(Mob mob) {
                // Carriage lookup needs a server level, so client-side mobs never get a surface.
                if (!(mob.level() instanceof ServerLevel serverLevel)) {
                    return null;
                }
                // The carriage under the mob, not merely one nearby.
                Trains.Carriage carriage =
                    CarriageDeck.carriageUnder(Trains.allCarriages(serverLevel), mob);
                // A carriage whose ship is not Sable-managed, or has no sub-level yet, has no plot
                // to read or build in.
                if (carriage == null
                    || !(carriage.ship() instanceof SableManagedShip managed)
                    || managed.subLevel() == null) {
                    return null;
                }
                return new CarriageSurface(serverLevel, managed);
            }
        });
    }

    /**
     * One carriage's deck as a {@link RigSurfaces.RigSurface}.
     */
    private record CarriageSurface(ServerLevel level, SableManagedShip ship)
        implements RigSurfaces.RigSurface {

        @Override
        public BlockPos toLocal(BlockPos worldPos) {
            // World positions are mapped into the ship's frame so reads and writes hit the plot.
            return CarriageDeck.shipLocal(ship, worldPos);
        }

        @Override
        public BlockState getBlockState(BlockPos local) {
            // Reads from the ship's plot in ship-local coordinates.
            return CarriageDeck.blockInPlot(ship.subLevel().getPlot(), local);
        }

        @Override
        public boolean isSturdyFloor(BlockPos local) {
            // Sturdiness is tested against an empty getter at the origin, so only the state itself
            // decides, not its neighbours in the plot.
            return getBlockState(local)
                .isFaceSturdy(EmptyBlockGetter.INSTANCE, BlockPos.ZERO, Direction.UP);
        }

        @Override
        public void setBlock(BlockPos local, BlockState state) {
            // Blocks that were actually placed are marked as player-placed on the
            // ship's sub-level.
            if (level.setBlock(local, state, 3)) {
                // The position is made immutable because a mutable one passed in may change after
                // marking.
                PlayerPlacedTrainBlocks.mark(ship.subLevel(), local.immutable());
            }
        }

        @Override
        public Vec3 toWorld(double localX, double localY, double localZ) {
            // Ship-local doubles go through the ship's transform, so a moving or rotated carriage
            // still yields the right world point.
            Vector3d world =
                ship.shipToWorld(new Vector3d(localX, localY, localZ));
            return new Vec3(world.x, world.y, world.z);
        }
    }
}
