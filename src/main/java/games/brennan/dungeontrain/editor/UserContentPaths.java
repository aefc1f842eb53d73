package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.DungeonTrain;

import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/** Where user-made content (templates, sidecars) is kept: the mod's folder in the config folder. */
public final class UserContentPaths {

    private UserContentPaths() {}

    public static Path dir(String userSubdir) {
        // The folder is resolved but not created here.
        return FMLPaths.CONFIGDIR.get().resolve(DungeonTrain.MOD_ID).resolve(userSubdir);
    }
}
