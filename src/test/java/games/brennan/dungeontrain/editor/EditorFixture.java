package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.TestWorld;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** The launched mod's overworld for the editor tests, with one user-content folder for the whole run. */
final class EditorFixture {
    static final Path ROOT;

    static {
        try {
            // One temp folder per test run, shared by every editor test, so files one test writes
            // are seen by later ones.
            ROOT = Files.createTempDirectory("dt-editor");
        } catch (IOException e) {
            // Wrapped because a static initializer can't throw a checked exception; a failure here
            // fails class loading.
            throw new UncheckedIOException(e);
        }
    }

    private EditorFixture() {}

    /** Points the config folder at this run's folder (other tests clear it) and returns the overworld. */
    static ServerLevel overworld() {
        // Set again on every call because other tests clear this property.
        System.setProperty("dungeontrain.configDir", ROOT.resolve("config").toString());
        return TestWorld.level();
    }

    /** A new online player standing well away from every plot. */
    static ServerPlayer player() {
        // Each call makes a new player, at z -40.5, outside every plot.
        return TestWorld.player("builder", 0.5, 64, -40.5);
    }
}
