// Stand-in for Minecraft's Level: a world of blocks and entities.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

/** A level, on the server or the client. */
public abstract class Level {
    public abstract boolean isClientSide();

    public MinecraftServer getServer() { return null; }
}
