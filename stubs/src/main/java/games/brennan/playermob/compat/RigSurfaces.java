// Stand-in for PlayerMob's RigSurfaces: where a player-mob builds its rig, which other mods can supply.
package games.brennan.playermob.compat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Rig surface providers, asked in the order installed. */
public final class RigSurfaces {
    private static final List<Provider> PROVIDERS = new CopyOnWriteArrayList<>();

    private RigSurfaces() {}

    public static void install(Provider provider) { PROVIDERS.add(provider); }

    /** The first installed surface for the mob, or null: the mob then builds in the level as usual. */
    public static RigSurface surfaceFor(Mob mob) {
        for (Provider provider : PROVIDERS) {
            RigSurface surface = provider.surfaceFor(mob);
            if (surface != null) {
                return surface;
            }
        }
        return null;
    }

    public interface Provider {
        RigSurface surfaceFor(Mob mob);
    }

    /** A surface in its own (local) block coordinates. */
    public interface RigSurface {
        BlockPos toLocal(BlockPos worldPos);

        BlockState getBlockState(BlockPos local);

        boolean isSturdyFloor(BlockPos local);

        void setBlock(BlockPos local, BlockState state);

        Vec3 toWorld(double localX, double localY, double localZ);
    }
}
