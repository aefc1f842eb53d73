package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.editor.workbench.WorkbenchStagingStore;

import java.util.Arrays;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/** Whether a level is laid out as an editor world. */
public final class EditorWorldLayout {

    private EditorWorldLayout() {}

    /**
     * True when {@code level} is its server's overworld and has editor plots in it: an editor
     * category is stamped, or workbench builds are staged in their row.
     */
    public static boolean isEditorWorld(ServerLevel level) {
        MinecraftServer server = level.getServer();
        if (server == null || server.overworld() != level) return false;
        return Arrays.stream(EditorCategory.values()).anyMatch(EditorStampedCategoryState::isActive)
            || !WorkbenchStagingStore.all().isEmpty();
    }
}
