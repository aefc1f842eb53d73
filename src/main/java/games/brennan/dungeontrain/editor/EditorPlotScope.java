/*
 * Tells whether a player stands in a model's plot box, with the box built in the overworld from
 * the world's saved carriage dimensions.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Whether a player already stands in a model's plot in the overworld. */
public final class EditorPlotScope {

    private EditorPlotScope() {}

    public static <T extends Template> boolean standingIn(ServerPlayer player, T model) {
        MinecraftServer server = player.getServer();
        // Without a server there is no overworld to place the plot in, so the answer is no.
        if (server == null) return false;
        ServerLevel overworld = server.overworld();
        EditorPlotBox.Box box = EditorCategory.plotBoxOf(overworld, model, DungeonTrainWorldData.get(overworld).dims());
        // A model with no editor or origin gives a null box and counts as not standing in it. The
        // box also requires the player to be in the overworld.
        return box != null && box.contains(player.level(), player.blockPosition());
    }
}
