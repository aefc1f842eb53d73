// Stand-in for NeoForge's ServerLifecycleHooks: the running server, which the host sets.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** The server the host is running, or null when none is. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return currentServer; }

    public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
