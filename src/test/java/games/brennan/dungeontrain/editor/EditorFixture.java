package games.brennan.dungeontrain.editor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

/** The launched mod's overworld for the editor tests, with one user-content folder for the whole run. */
final class EditorFixture {
    static final Path ROOT;

    static {
        try {
            ROOT = Files.createTempDirectory("dt-editor");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private EditorFixture() {}

    /** Points the config folder at this run's folder (other tests clear it) and returns the overworld. */
    static ServerLevel overworld() {
        System.setProperty("dungeontrain.configDir", ROOT.resolve("config").toString());
        return StandInLauncher.start(Dist.CLIENT, false).server().overworld();
    }

    /** A new online player standing well away from every plot. */
    static ServerPlayer player(ServerLevel level) {
        ServerPlayer p = new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "builder"));
        level.getServer().getPlayerList().getPlayers().add(p);
        p.setPos(0.5, 64, -40.5);
        return p;
    }
}
