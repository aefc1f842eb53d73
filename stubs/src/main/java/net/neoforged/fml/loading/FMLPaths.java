// Stand-in for FML's FMLPaths: the loader's config and game folders.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The folders; the {@code dungeontrain.configDir} / {@code gameDir} properties, read on each call, move them. */
public enum FMLPaths {
    CONFIGDIR,
    GAMEDIR;

    public Path get() {
        if (this == GAMEDIR) {
            return Path.of(System.getProperty("dungeontrain.gameDir", ".")).toAbsolutePath();
        }
        return Path.of(System.getProperty("dungeontrain.configDir", "config")).toAbsolutePath();
    }
}
