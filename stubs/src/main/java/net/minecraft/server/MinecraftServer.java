// Stand-in for Minecraft's MinecraftServer: the integrated server the launcher starts.
package net.minecraft.server;

/** The game server. */
public class MinecraftServer {
}
