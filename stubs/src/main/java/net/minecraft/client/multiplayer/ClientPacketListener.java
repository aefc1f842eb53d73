// Stand-in for Minecraft's ClientPacketListener: the client's connection to a server.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/** The client's open connection. */
public class ClientPacketListener {
    private final CommandDispatcher<Object> commands = new CommandDispatcher<>();

    /** The server's command tree as this player may use it. */
    public CommandDispatcher<Object> getCommands() { return commands; }

    /**
     * A command line without its slash: a client command runs here, any other goes to the server, which runs
     * it on its thread for the player at the other end of the stand-in connection.
     */
    public void sendUnsignedCommand(String command) {
        ServerPlayer player = PacketDistributor.serverPlayer;
        if (!ClientCommandHandler.runCommand(command) && player != null) {
            MinecraftServer server = player.getServer();
            server.execute(() -> server.getCommands().performPrefixedCommand(new CommandSourceStack(player), command));
        }
    }
}
