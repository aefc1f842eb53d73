package games.brennan.dungeontrain;

import com.mojang.authlib.GameProfile;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import games.brennan.dungeontrain.ship.sable.SableManagedShip;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

import org.joml.Vector3d;

/** The mod as the launcher joins it, with builders for the players and carriages the runs need. */
public final class TestWorld {
    private TestWorld() {}

    public static MinecraftServer server() {
        return StandInLauncher.start(Dist.CLIENT, false).server();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    /** A player on the server, standing at (x, y, z). */
    public static ServerPlayer player(String name, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level(), new GameProfile(UUID.randomUUID(), name));
        player.setPos(x, y, z);
        player.setOnGround(true);
        server().getPlayerList().getPlayers().add(player);
        return player;
    }

    /** A managed carriage: a stone deck {@code length} (x) by {@code width} (z) at plot y 0, its plot origin at world (x, y, z). */
    public static SableManagedShip carriage(double x, double y, double z, int length, int width) {
        ServerSubLevel subLevel = SubLevelContainer.get(level()).allocateNewSubLevel(new Vector3d(x, y, z));
        SableManagedShip ship = SableManagedShip.manage(subLevel);
        BlockPos origin = subLevel.getPlot().getOrigin();
        for (int dx = 0; dx < length; dx++) {
            for (int dz = 0; dz < width; dz++) {
                level().setBlock(origin.offset(dx, 0, dz), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        return ship;
    }
}
