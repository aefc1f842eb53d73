// Stand-in for Minecraft's ClientPacketListener: the client's connection to a server.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;

/** The client's open connection. */
public class ClientPacketListener {
    private final CommandDispatcher<Object> commands = new CommandDispatcher<>();

    /** The server's command tree as this player may use it. */
    public CommandDispatcher<Object> getCommands() { return commands; }
}
