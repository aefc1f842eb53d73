package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Whether a player is already inside a model's plot. */
public final class EditorPlotScope {

    private EditorPlotScope() {}

    /** True when {@code player} stands in {@code model}'s plot in the overworld. */
    public static <T extends Template> boolean standingIn(ServerPlayer player, T model) {
        MinecraftServer server = player.getServer();
        if (server == null) return false;
        ServerLevel overworld = server.overworld();
        EditorPlotBox.Box box = EditorCategory.plotBoxOf(overworld, model, DungeonTrainWorldData.get(overworld).dims());
        return box != null && box.contains(player.level(), player.blockPosition());
    }
}
