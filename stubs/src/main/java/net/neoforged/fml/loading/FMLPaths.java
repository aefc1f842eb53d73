// Stand-in for FML's FMLPaths: the loader's well-known folders; the config folder and the game folder are used.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/**
 * The loader's folders. The config folder is {@code config} under the working directory unless
 * the {@code dungeontrain.configDir} system property points a run (or a test) elsewhere; it is
 * read on each call so a test can set it late.
 */
public enum FMLPaths {
    CONFIGDIR,
    /** The game folder (its logs are under {@code logs}); {@code dungeontrain.gameDir}, else the working directory. */
    GAMEDIR;

    /** The folder's absolute path. */
    public Path get() {
        if (this == GAMEDIR) {
            return Path.of(System.getProperty("dungeontrain.gameDir", ".")).toAbsolutePath();
        }
        return Path.of(System.getProperty("dungeontrain.configDir", "config")).toAbsolutePath();
    }
}
