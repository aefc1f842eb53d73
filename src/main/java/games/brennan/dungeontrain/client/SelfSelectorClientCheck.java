package games.brennan.dungeontrain.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

/** Whether the command tree the server sent this player has the {@code advancement} command. */
public final class SelfSelectorClientCheck {

    private SelfSelectorClientCheck() {}

    public static boolean serverExposedAdvancementCommand() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // The tree holds only the commands the server allows this player. With no connection the
        // answer is false.
        return connection != null && connection.getCommands().getRoot().getChild("advancement") != null;
    }
}
