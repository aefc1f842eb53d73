package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.editor.workbench.WorkbenchStagingStore;

import java.util.Arrays;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Whether a level is an editor world: the overworld with a stamped editor category or staged workbench builds. */
public final class EditorWorldLayout {

    private EditorWorldLayout() {}

    public static boolean isEditorWorld(ServerLevel level) {
        MinecraftServer server = level.getServer();
        // Only the overworld can be an editor world. A level with no server is never one.
        if (server == null || server.overworld() != level) return false;
        return Arrays.stream(EditorCategory.values()).anyMatch(EditorStampedCategoryState::isActive)
            || !WorkbenchStagingStore.all().isEmpty();
    }
}
