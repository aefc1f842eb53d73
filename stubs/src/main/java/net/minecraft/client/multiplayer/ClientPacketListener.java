// Stand-in for Minecraft's ClientPacketListener: the client's connection to a server.
package net.minecraft.client.multiplayer;

/** The client's open connection. */
public class ClientPacketListener {
}
