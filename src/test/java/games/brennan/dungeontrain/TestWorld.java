package games.brennan.dungeontrain;

import com.mojang.authlib.GameProfile;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelContainer;

import games.brennan.dungeontrain.editor.TemplateSidecars;
import games.brennan.dungeontrain.ship.sable.SableManagedShip;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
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
        // Each accessor asks the launcher for the server afresh rather than holding a reference,
        // so any test may be the first to touch the world.
        return StandInLauncher.start(Dist.CLIENT, false).server();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    /** A player on the server, standing at (x, y, z). */
    public static ServerPlayer player(String name, double x, double y, double z) {
        // A random UUID keeps each built player distinct even when tests reuse a name.
        ServerPlayer player = new ServerPlayer(level(), new GameProfile(UUID.randomUUID(), name));
        player.setPos(x, y, z);
        player.setOnGround(true);
        // The player is added to the server's list and never taken off here; a test that needs the
        // list as it found it removes its own player.
        server().getPlayerList().getPlayers().add(player);
        return player;
    }

    /** A managed carriage: a stone deck {@code length} (x) by {@code width} (z) at plot y 0, its plot origin at world (x, y, z). */
    public static SableManagedShip carriage(double x, double y, double z, int length, int width) {
        // The sub-level is placed at the given world position, but the deck below is laid in plot
        // coordinates, starting at the plot's origin.
        ServerSubLevel subLevel = SubLevelContainer.get(level()).allocateNewSubLevel(new Vector3d(x, y, z));
        SableManagedShip ship = SableManagedShip.manage(subLevel);
        BlockPos origin = subLevel.getPlot().getOrigin();
        for (int dx = 0; dx < length; dx++) {
            for (int dz = 0; dz < width; dz++) {
                // Flag 3 both updates neighbours and sends the change to clients. The deck is
                // length by width at the origin's y: 4 by 2 gives 8 stone blocks.
                level().setBlock(origin.offset(dx, 0, dz), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        return ship;
    }

    /** The mod's advancement at {@code path}, as the server loaded it. */
    public static AdvancementHolder advancement(String path) {
        return server().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("dungeontrain", path));
    }

    /** Whether the player has finished the mod's advancement at {@code path}. */
    public static boolean earned(ServerPlayer player, String path) {
        // getOrStartProgress opens an empty record for an advancement never started, so asking
        // never needs the player to have touched it first.
        return player.getAdvancements().getOrStartProgress(advancement(path)).isDone();
    }

    /** Points the config folder at {@code config} and stages a workbench build there as the workbench stores one. */
    public static ServerLevel stage(Path config, String id, String kind, int size, String variants, String containers) throws IOException {
        // The property stays set after this returns; the caller clears it.
        System.setProperty("dungeontrain.configDir", config.toString());
        // Both sidecars fold into one text, variants first, then containers.
        String sidecars = TemplateSidecars.withFileText(TemplateSidecars.withFileText("", "variants", variants), "containers", containers);
        // createDirectories also succeeds when the folder exists, so several builds can be staged
        // in one config folder.
        Path dir = Files.createDirectories(config.resolve("dungeontrain/workbench"));
        // The file name uses the lower-cased id while the JSON keeps its case. id, kind and the
        // sidecar text are spliced in unescaped. The build is a cube: size 3 writes [3,3,3].
        Files.writeString(dir.resolve(id.toLowerCase() + ".json"), "{\"id\":\"" + id + "\",\"kind\":\"" + kind
            + "\",\"size\":[" + size + "," + size + "," + size + "],\"sidecars\":" + sidecars + "}");
        return level();
    }
}
